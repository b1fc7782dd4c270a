/*
 * Holds the home page's root, scroll-to-top button, search bar container, top search bar, news
 * list and refresh layout as one object. The public constructor takes views found by the caller
 * and stores them without lookups.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar;

/**
 * Binding of the home page (layout web_home): the refreshable list, the top search bar in its
 * container and the scroll-to-top button. Built by WebHomeLayout.
 */
public final class WebHomeBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot(), which returns it as a
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final AppCompatImageView fabUp;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final SearchInputBar topSearchBar;
    @NonNull
    public final RecyclerView rvNews;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public WebHomeBinding(@NonNull RelativeLayout root, @NonNull AppCompatImageView fabUp,
            @NonNull FrameLayout frameContainer, @NonNull SearchInputBar topSearchBar,
            @NonNull RecyclerView rvNews, @NonNull SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.fabUp = fabUp;
        this.frameContainer = frameContainer;
        this.topSearchBar = topSearchBar;
        this.rvNews = rvNews;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
