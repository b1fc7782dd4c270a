/*
 * Collects the search page's views in two ways. Fourteen views and a nested IconLabelBinding are
 * handed to the public constructor, and five more are found under the root by MainBinding.require
 * while the constructor runs. Callers therefore supply only the first group. The root is private
 * and reached through getRoot; every other member is public and final.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.R;
import com.ixvoro.quick.browser.ui.base.widget.FlowLayout;
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar;

/**
 * Binding of the search page (layout activity_search), built by SearchActivity2.inflateBinding:
 * the address bar, the quick-input row, the history and hot-word chips with their titles, the
 * suggestion list and the ad slot.
 */
public final class CleanerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final View blankView;
    @NonNull
    public final View divider;
    @NonNull
    public final FrameLayout flDelete;
    @NonNull
    public final FlowLayout flHistory;
    @NonNull
    public final FlowLayout flTags;
    /**
     * A nested binding rather than a view, so its views are reached through its own fields.
     */
    @NonNull
    public final IconLabelBinding engineBar;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final RelativeLayout rlAd;
    @NonNull
    public final RelativeLayout rlBg;
    @NonNull
    public final RecyclerView tipsList;
    @NonNull
    public final RecyclerView recyclerHistory;
    /**
     * Holds the custom SearchInputBar, even though the field is named tvUrl.
     */
    @NonNull
    public final SearchInputBar tvUrl;
    @NonNull
    public final RelativeLayout rlUpper;
    @NonNull
    public final RelativeLayout rlLower;
    @NonNull
    public final TextView tvExpend;
    /** Titles of the history and hot-word chips, the divider under the hot words, the clear-history icon. */
    @NonNull
    public final TextView historyTitle;
    @NonNull
    public final TextView hotTagsTitle;
    @NonNull
    public final View tagsDivider;
    @NonNull
    public final View historyEmpty;
    /** Shown in incognito when there is nothing to suggest. */
    @NonNull
    public final View tipsEmpty;

    /**
     * The passed views are stored first. The five remaining fields are then filled from root
     * alone, so root must be the inflated tree that contains their ids.
     */
    public CleanerBinding(@NonNull RelativeLayout root, @NonNull View blankView, @NonNull View divider,
            @NonNull FrameLayout flDelete, @NonNull FlowLayout flHistory, @NonNull FlowLayout flTags,
            @NonNull IconLabelBinding engineBar, @NonNull LinearLayout llContent, @NonNull RelativeLayout rlAd,
            @NonNull RelativeLayout rlBg, @NonNull RecyclerView tipsList, @NonNull RecyclerView recyclerHistory,
            @NonNull SearchInputBar tvUrl, @NonNull RelativeLayout rlUpper, @NonNull RelativeLayout rlLower,
            @NonNull TextView tvExpend) {
        this.root = root;
        this.blankView = blankView;
        this.divider = divider;
        this.flDelete = flDelete;
        this.flHistory = flHistory;
        this.flTags = flTags;
        this.engineBar = engineBar;
        this.llContent = llContent;
        this.rlAd = rlAd;
        this.rlBg = rlBg;
        this.tipsList = tipsList;
        this.recyclerHistory = recyclerHistory;
        this.tvUrl = tvUrl;
        this.rlUpper = rlUpper;
        this.rlLower = rlLower;
        this.tvExpend = tvExpend;
        this.historyTitle = MainBinding.require(root, R.id.tv_history_title);
        this.hotTagsTitle = MainBinding.require(root, R.id.tv_hot_title);
        this.tagsDivider = MainBinding.require(root, R.id.iv_tags_divider);
        // Read from the iv_clear_history id. The other four lookups also use ids whose names
        // differ from their fields.
        this.historyEmpty = MainBinding.require(root, R.id.iv_clear_history);
        this.tipsEmpty = MainBinding.require(root, R.id.ll_tips_empty);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
