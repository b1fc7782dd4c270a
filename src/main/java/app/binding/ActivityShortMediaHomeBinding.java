/*
 * Inflates a channel page and keeps its back arrow, refresh layout and list in fields. The
 * constructor fills these fields once, so callers read them instead of searching the view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;

/**
 * A channel's page (layout activity_short_media_home): the back arrow and the grid of the
 * channel's header and shorts under pull to refresh.
 */
public final class ActivityShortMediaHomeBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final View ivTitleBack;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final RecyclerView recycler;

    /**
     * Private, so an instance only comes from inflate. Each id is looked up on the inflated root.
     */
    private ActivityShortMediaHomeBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.ivTitleBack = root.findViewById(R.id.iv_title_back);
        this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
        this.recycler = root.findViewById(R.id.recycler);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityShortMediaHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent; the layout's root must be a LinearLayout.
        return new ActivityShortMediaHomeBinding((LinearLayout) inflater.inflate(R.layout.activity_short_media_home, null, false));
    }
}
