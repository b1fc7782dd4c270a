/*
 * Holds the views of a file category screen: back button, title, a list inside a
 * SwipeRefreshLayout, and an empty state (llEmpty with its image and text). The caller passes
 * every view to the constructor; nothing is looked up or checked here.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/** The category screen (layout activity_file_category), built by FileCategoryActivity.createBinding. */
public final class FileCategoryBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatImageView ivBack;
    @NonNull public final AppCompatImageView ivEmpty;
    /**
     * Empty-state group; showing it instead of the list is up to the caller, as this class has no
     * visibility logic.
     */
    @NonNull public final LinearLayout llEmpty;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final SwipeRefreshLayout refreshLayout;
    @NonNull public final TextView tvEmpty;
    @NonNull public final TextView tvTitle;

    public FileCategoryBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivEmpty,
            @NonNull LinearLayout llEmpty, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivEmpty = ivEmpty;
        this.llEmpty = llEmpty;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tvEmpty = tvEmpty;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
