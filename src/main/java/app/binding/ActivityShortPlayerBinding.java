/*
 * Inflates the short-video player screen and keeps the refresh layout, the ViewPager2 and the back
 * arrow in fields. The private constructor sets these fields once. The binding only finds the
 * views; the pages come from whatever adapter the screen sets on viewPager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.quick.browser.R;

/**
 * The short-video player (layout activity_short_player): the vertical pager of the shorts under
 * pull to refresh, and the back arrow.
 */
public final class ActivityShortPlayerBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final ViewPager2 viewPager;
    @NonNull public final View ivTitleBack;

    private ActivityShortPlayerBinding(@NonNull FrameLayout root) {
        this.root = root;
        this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
        this.viewPager = root.findViewById(R.id.view_pager);
        this.ivTitleBack = root.findViewById(R.id.iv_title_back);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityShortPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // The root of activity_short_player must be a FrameLayout. It is built without a parent,
        // so the screen attaches it itself, for example with setContentView(binding.getRoot()).
        return new ActivityShortPlayerBinding((FrameLayout) inflater.inflate(R.layout.activity_short_player, null, false));
    }
}
