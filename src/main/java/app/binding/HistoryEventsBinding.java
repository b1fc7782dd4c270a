/*
 * Holds the four views of a list screen: its root, a floating back-to-top button, a back icon and
 * the list. It has no inflate or lookup of its own. Whoever builds it passes views already found
 * to the public constructor, and getRoot returns the root given there.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Binding of today in history's list page (layout activity_history_list): back-to-top, back, the list. */
public final class HistoryEventsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final FloatingActionButton fabUp;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final RecyclerView list;

    public HistoryEventsBinding(@NonNull ConstraintLayout root, @NonNull FloatingActionButton fabUp,
                                @NonNull AppCompatImageView ivBack, @NonNull RecyclerView list) {
        this.root = root;
        this.fabUp = fabUp;
        this.ivBack = ivBack;
        this.list = list;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
