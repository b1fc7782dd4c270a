/*
 * Bundles the shorts tab's root, empty view, refresh layout, spacer and pager as one object. The
 * public constructor takes views found elsewhere and only stores them.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Binding of R.layout.fragment_view_pager, the shorts tab: an empty view, a pull-to-refresh
 * layout holding the vertical pager, and a status-bar spacer.
 */
public final class ViewPagerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final View statusBarSpcae;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * No lookups happen here, so the non-null guarantees rest on the caller passing views from the
     * same inflated layout.
     */
    public ViewPagerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyView,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull View statusBarSpcae,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.swipeRefresh = swipeRefresh;
        this.statusBarSpcae = statusBarSpcae;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // The root is held in the field rootView and returned here as its concrete LinearLayout
        // type.
        return rootView;
    }
}
