/*
 * Inflates the files tab and binds its single list. The SwipeRefreshLayout root doubles as the
 * public swipeRefreshLayout field, so getRoot and that field return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;

/**
 * Binding of the files tab (layout fragment_category): the pull-to-refresh layout around the list
 * of the storage header, the access row and the recent files.
 */
public final class CategoryBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RecyclerView recyclerView;

    private CategoryBinding(@NonNull SwipeRefreshLayout root, @NonNull RecyclerView recyclerView) {
        this.swipeRefreshLayout = root;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public SwipeRefreshLayout getRoot() {
        return swipeRefreshLayout;
    }

    @NonNull
    public static CategoryBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.fragment_category, parent, false);
        if (attach) {
            parent.addView(root);
        }
        RecyclerView recyclerView = ViewBindings.findChildViewById(root, R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.recyclerView));
        }
        // The cast requires fragment_category's top element to be a SwipeRefreshLayout.
        return new CategoryBinding((SwipeRefreshLayout) root, recyclerView);
    }
}
