/*
 * Holds the views of a list page: a pull-to-refresh list, a back-to-top button, a loading scroll
 * view, and two stubs for the empty and no-network states. Nothing here inflates or looks anything
 * up. The caller finds each view and passes it to the public constructor, and the final fields
 * keep those references for the binding's lifetime.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Binding of a news list page (layout fragment_news_list). */
public final class FragmentHistoryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final FloatingActionButton fabUp;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ScrollView svLoading;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * A ViewStub inflates its layout only when it is inflated or made visible, and then removes
     * itself from the hierarchy. After that, this field still refers to the stub, not to the state
     * view that replaced it.
     */
    @NonNull
    public final ViewStub emptyStateStub;
    @NonNull
    public final ViewStub noNetworkStub;

    public FragmentHistoryBinding(@NonNull ConstraintLayout root, @NonNull FloatingActionButton fabUp,
                                  @NonNull RecyclerView recyclerView, @NonNull ScrollView svLoading,
                                  @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ViewStub emptyStateStub,
                                  @NonNull ViewStub noNetworkStub) {
        this.root = root;
        this.fabUp = fabUp;
        this.recyclerView = recyclerView;
        this.svLoading = svLoading;
        this.swipeRefresh = swipeRefresh;
        this.emptyStateStub = emptyStateStub;
        this.noNetworkStub = noNetworkStub;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
