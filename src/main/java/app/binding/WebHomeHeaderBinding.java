/*
 * Holds the home page header's views as one object, taking views the caller has already found
 * through a public constructor that only stores them. Its eighteen parameters must be passed in
 * exactly this order. Several share a type, so swapping two of the same type compiles but binds
 * the wrong view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar;

/**
 * Binding of the home page header (layout web_home_header): weather row, search bar, speed-dial
 * grid, the four tool buttons with their badges, the news title row. Built by WebHomeLayout.
 */
public final class WebHomeHeaderBinding implements ViewBinding {
    /**
     * Private, and returned through getRoot() as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final View topDivider;
    /**
     * clItem0 to clItem3 are four containers of the same type, and topDivider and itemsDivider are
     * both plain Views. Only parameter position tells them apart in the constructor.
     */
    @NonNull
    public final ConstraintLayout clItem0;
    @NonNull
    public final ConstraintLayout clItem1;
    @NonNull
    public final ConstraintLayout clItem2;
    @NonNull
    public final ConstraintLayout clItem3;
    @NonNull
    public final View itemsDivider;
    /**
     * These three fields are AppCompatTextView while tvNewsMore, tvHeaderInfo and tvHeaderDetail
     * are plain TextView. The caller must pass views of a matching class for each.
     */
    @NonNull
    public final AppCompatTextView tvCleanSize;
    @NonNull
    public final AppCompatTextView tvBoostPercent;
    @NonNull
    public final AppCompatTextView tvCleanDot;
    @NonNull
    public final AppCompatImageView ivHeaderIcon;
    @NonNull
    public final LinearLayout llNewsTop;
    @NonNull
    public final RelativeLayout rlWeather;
    @NonNull
    public final RecyclerView rvNavi;
    @NonNull
    public final SearchInputBar searchBar;
    @NonNull
    public final TextView tvNewsMore;
    @NonNull
    public final TextView tvHeaderInfo;
    @NonNull
    public final TextView tvHeaderDetail;

    public WebHomeHeaderBinding(@NonNull ConstraintLayout root, @NonNull View topDivider,
            @NonNull ConstraintLayout clItem0, @NonNull ConstraintLayout clItem1,
            @NonNull ConstraintLayout clItem2, @NonNull ConstraintLayout clItem3,
            @NonNull View itemsDivider, @NonNull AppCompatTextView tvCleanSize,
            @NonNull AppCompatTextView tvBoostPercent, @NonNull AppCompatTextView tvCleanDot,
            @NonNull AppCompatImageView ivHeaderIcon, @NonNull LinearLayout llNewsTop,
            @NonNull RelativeLayout rlWeather, @NonNull RecyclerView rvNavi,
            @NonNull SearchInputBar searchBar, @NonNull TextView tvNewsMore,
            @NonNull TextView tvHeaderInfo, @NonNull TextView tvHeaderDetail) {
        this.root = root;
        this.topDivider = topDivider;
        this.clItem0 = clItem0;
        this.clItem1 = clItem1;
        this.clItem2 = clItem2;
        this.clItem3 = clItem3;
        this.itemsDivider = itemsDivider;
        this.tvCleanSize = tvCleanSize;
        this.tvBoostPercent = tvBoostPercent;
        this.tvCleanDot = tvCleanDot;
        this.ivHeaderIcon = ivHeaderIcon;
        this.llNewsTop = llNewsTop;
        this.rlWeather = rlWeather;
        this.rvNavi = rvNavi;
        this.searchBar = searchBar;
        this.tvNewsMore = tvNewsMore;
        this.tvHeaderInfo = tvHeaderInfo;
        this.tvHeaderDetail = tvHeaderDetail;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
