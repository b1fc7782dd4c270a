/*
 * Holds the views of a download help screen: a pager with its rectangle indicator, previous and
 * next arrows, a Lottie animation, a skip text, a try area and a top bar with a back button. All
 * eleven views are passed in through the constructor and stored unchanged; nothing is looked up
 * here, and the fields carry no null annotations, so the caller decides which may be null.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoro.quick.browser.ui.download.viewpagerindicator.indicator.RectIndicator;

/** Views of the download help screen (activity_download_help), as DownloadHelpActivity binds them. */
public final class DownloadHelpBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final LottieAnimationView cycleAnimation;
    public final RectIndicator indicator;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivNext;
    public final AppCompatImageView ivPrevious;
    public final LinearLayout llTry;
    public final RelativeLayout relativeTop;
    public final TextView txtSkip;
    public final View viewSpace;
    public final ViewPager2 viewPager;

    public DownloadHelpBinding(RelativeLayout rootView, LottieAnimationView cycleAnimation, RectIndicator indicator, AppCompatImageView ivBack, AppCompatImageView ivNext, AppCompatImageView ivPrevious, LinearLayout llTry, RelativeLayout relativeTop, TextView txtSkip, View viewSpace, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.cycleAnimation = cycleAnimation;
        this.indicator = indicator;
        this.ivBack = ivBack;
        this.ivNext = ivNext;
        this.ivPrevious = ivPrevious;
        this.llTry = llTry;
        this.relativeTop = relativeTop;
        this.txtSkip = txtSkip;
        this.viewSpace = viewSpace;
        this.viewPager = viewPager;
    }

    /**
     * Returns the RelativeLayout given as rootView, so callers get the concrete type without a
     * cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
