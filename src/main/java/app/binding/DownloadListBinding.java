/*
 * Holds the views of a download list screen: back button, list, a search entry (searchLayout with
 * ivSearch) and a search bar (titleLayout with etSearch and ivClear). inflate builds the layout
 * without a parent and fills every field with View.findViewById on the new root, while the public
 * constructor lets a caller supply already found views instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/** The download list screen (layout activity_download_list), built by DownloadListActivity.createBinding. */
public final class DownloadListBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatImageView ivBack;
    @NonNull public final RecyclerView recyclerView;
    /** The search entry, and the search bar (titleLayout) with its text and clear icon. */
    @NonNull public final LinearLayout searchLayout;
    @NonNull public final AppCompatImageView ivSearch;
    @NonNull public final LinearLayout titleLayout;
    @NonNull public final EditText etSearch;
    @NonNull public final AppCompatImageView ivClear;

    public DownloadListBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView ivBack, @NonNull RecyclerView recyclerView,
                               @NonNull LinearLayout searchLayout, @NonNull AppCompatImageView ivSearch, @NonNull LinearLayout titleLayout,
                               @NonNull EditText etSearch, @NonNull AppCompatImageView ivClear) {
        this.root = root;
        this.ivBack = ivBack;
        this.recyclerView = recyclerView;
        this.searchLayout = searchLayout;
        this.ivSearch = ivSearch;
        this.titleLayout = titleLayout;
        this.etSearch = etSearch;
        this.ivClear = ivClear;
    }

    @NonNull
    public static DownloadListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no LayoutParams from its XML attributes until it is added
        // to a container; the cast means the layout's root must be a LinearLayout, or a
        // ClassCastException is thrown here.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_download_list, null, false);
        // Each field is the first view with that id under root, looked up in argument order.
        return new DownloadListBinding(root, root.findViewById(R.id.ivBack), root.findViewById(R.id.recyclerView),
                root.findViewById(R.id.searchLayout), root.findViewById(R.id.ivSearch), root.findViewById(R.id.titleLayout),
                root.findViewById(R.id.etSearch), root.findViewById(R.id.ivClear));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
