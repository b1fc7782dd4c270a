/*
 * Keeps the views of one inflated layout, each handed to the constructor and stored once in a
 * final field, so screen code reaches them directly without lookups. getRoot gives back the outer
 * SwipeRefreshLayout.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.TitleBinding;

/**
 * Binding of the recommend-websites screen (layout recommend_websites); the root is the
 * SwipeRefreshLayout that shows the loading spinner.
 */
public final class RecommendWebsitesBinding implements ViewBinding {
    /**
     * This is private and reached only through getRoot, which is the single accessor ViewBinding
     * requires.
     */
    @NonNull
    private final SwipeRefreshLayout root;
    /** The refresh block inside the no-network layout. */
    @NonNull
    public final TitleBinding title;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final RecyclerView categoryRecycler;
    @NonNull
    public final RecyclerView detailRecycler;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final LinearLayout noNetworkLayout;

    public RecommendWebsitesBinding(@NonNull SwipeRefreshLayout root, @NonNull TitleBinding title,
            @NonNull AppCompatImageView ivBack, @NonNull RecyclerView categoryRecycler,
            @NonNull RecyclerView detailRecycler, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull LinearLayout noNetworkLayout) {
        this.root = root;
        this.title = title;
        this.ivBack = ivBack;
        this.categoryRecycler = categoryRecycler;
        this.detailRecycler = detailRecycler;
        this.swipeRefresh = swipeRefresh;
        this.noNetworkLayout = noNetworkLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // This returns the same instance on every call.
        return root;
    }
}
