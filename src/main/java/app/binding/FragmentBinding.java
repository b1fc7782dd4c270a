/*
 * Holds the views of a tab switcher, including a nested HeaderBinding2 binding for one card; every
 * view is supplied by the caller and stored unchanged, and the class looks nothing up. getRoot
 * returns the RelativeLayout root widened to View.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.ui.tab.CustomFindChildRecyclerView;

/**
 * Binding of the tab switcher (SwitchTabActivity2, layout activity_switch_tab): the mask, the add,
 * back and close-all buttons, the empty note, the list of tab cards, the single card of the
 * selected tab (layoutSwitchTab in rlSwitchTab) and the normal and incognito buttons.
 */
public final class FragmentBinding implements ViewBinding {
    /**
     * Private and typed as RelativeLayout; reachable only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final FrameLayout flMask;
    @NonNull
    public final AppCompatImageView ivAdd;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivDelete;
    @NonNull
    public final LinearLayout llEmpty;
    @NonNull
    public final CustomFindChildRecyclerView rvTabs;
    @NonNull
    public final RelativeLayout rlSwitchTab;
    /**
     * A nested binding object rather than a view; reach the card's views through its fields or its
     * getRoot.
     */
    @NonNull
    public final HeaderBinding2 layoutSwitchTab;
    @NonNull
    public final TextView tvNormal;
    @NonNull
    public final TextView tvNotrace;

    public FragmentBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flMask, @NonNull AppCompatImageView ivAdd,
            @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivDelete, @NonNull LinearLayout llEmpty,
            @NonNull CustomFindChildRecyclerView rvTabs, @NonNull RelativeLayout rlSwitchTab,
            @NonNull HeaderBinding2 layoutSwitchTab, @NonNull TextView tvNormal, @NonNull TextView tvNotrace) {
        this.rootView = rootView;
        this.flMask = flMask;
        this.ivAdd = ivAdd;
        this.ivBack = ivBack;
        this.ivDelete = ivDelete;
        this.llEmpty = llEmpty;
        this.rvTabs = rvTabs;
        this.rlSwitchTab = rlSwitchTab;
        this.layoutSwitchTab = layoutSwitchTab;
        this.tvNormal = tvNormal;
        this.tvNotrace = tvNotrace;
    }

    /**
     * Declared as View, unlike the other bindings here that return their concrete root class, so
     * callers needing a RelativeLayout must cast.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
