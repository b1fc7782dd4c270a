/*
 * Updates the download help screen each time ViewPager2 selects a page. The first page hides the
 * previous arrow. The last page, found from the size of the activity's imageResIds, hides the next
 * arrow and shows the try row. Middle pages show both arrows. Each case also sets its own skip
 * label resource. The callback then resets the pointer animation, places it on pages 0 to 3 at
 * spots scaled from a reference page, and logs one analytics event for each page it places.
 */
package app.download.adapter;

import app.analytics.AnalyticsReporter;


import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.launch.AppUtilsKt;

import com.ixvoro.quick.browser.ui.download.DownloadHelpActivity;

public final class TutorialPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final DownloadHelpActivity activity;

    public TutorialPageChangeCallback(DownloadHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        DownloadHelpActivity activity = this.activity;
        // Position 0 is tested before the last-page case, so a one-page tutorial gets the
        // first-page layout.
        if (position == 0) {
            int mode = DownloadHelpActivity.DEFAULT_MODE;
            activity.getBinding().ivPrevious.setVisibility(View.INVISIBLE);
            activity.getBinding().ivNext.setVisibility(View.VISIBLE);
            activity.getBinding().llTry.setVisibility(View.GONE);
            activity.getBinding().txtSkip.setText(2131952151);
        } else if (position == activity.imageResIds.size() - 1) {
            activity.getBinding().ivPrevious.setVisibility(View.VISIBLE);
            activity.getBinding().ivNext.setVisibility(View.INVISIBLE);
            activity.getBinding().llTry.setVisibility(View.VISIBLE);
            activity.getBinding().txtSkip.setText(2131952154);
        } else {
            activity.getBinding().ivPrevious.setVisibility(View.VISIBLE);
            activity.getBinding().ivNext.setVisibility(View.VISIBLE);
            activity.getBinding().llTry.setVisibility(View.GONE);
            // Page 1 has its own skip label; every other middle page shares one label.
            if (position == 1) {
                activity.getBinding().txtSkip.setText(2131952152);
            } else {
                activity.getBinding().txtSkip.setText(2131952153);
            }
        }
        // The animation is cancelled on every page change. Pages past 3 show it but never move
        // it or play it, so it stays where the last placed page left it.
        int mode = DownloadHelpActivity.DEFAULT_MODE;
        activity.getBinding().cycleAnimation.cancelAnimation();
        activity.getBinding().cycleAnimation.setVisibility(View.VISIBLE);
        // pointer positions are given relative to a 334x330 reference page
        if (AppUtilsKt.isRtlLayout()) {
            // The right-to-left x factors are always 244 minus the left-to-right ones. For
            // example, 220 becomes 24 and 193 becomes 51, while page 0's 122 maps to itself. The y
            // factors are the same in both directions.
            if (position == 0) {
                AnalyticsReporter.logEvent("Kib_tutorial_1");
                // Integer math truncates before the float cast. A 668-pixel-wide pager gives x =
                // 668 * 122 / 334 = 244.
                activity.getBinding().cycleAnimation.setX((float) (activity.getBinding().viewPager.getWidth() * 122 / 334));
                // A 660-pixel-high pager gives y = 660 * 63 / 330 = 126.
                activity.getBinding().cycleAnimation.setY((float) (activity.getBinding().viewPager.getHeight() * 63 / 330));
                activity.getBinding().cycleAnimation.playAnimation();
            } else if (position == 1) {
                // The event names differ between the right-to-left and left-to-right branches, so
                // each direction is counted separately.
                AnalyticsReporter.logEvent("Kib_tutorial_2");
                activity.getBinding().cycleAnimation.setX((float) (activity.getBinding().viewPager.getWidth() * 24 / 334));
                activity.getBinding().cycleAnimation.setY((float) (activity.getBinding().viewPager.getHeight() * 126 / 330));
                activity.getBinding().cycleAnimation.playAnimation();
            } else if (position == 2) {
                AnalyticsReporter.logEvent("Kib_tutorial_3");
                activity.getBinding().cycleAnimation.setX((float) (activity.getBinding().viewPager.getWidth() * 51 / 334));
                activity.getBinding().cycleAnimation.setY((float) (activity.getBinding().viewPager.getHeight() * 54 / 330));
                activity.getBinding().cycleAnimation.playAnimation();
            } else {
                if (position == 3) {
                    AnalyticsReporter.logEvent("Kib_tutorial_4");
                    activity.getBinding().cycleAnimation.setX((float) (activity.getBinding().viewPager.getWidth() * 15 / 334));
                    activity.getBinding().cycleAnimation.setY((float) (activity.getBinding().viewPager.getHeight() * 220 / 330));
                    activity.getBinding().cycleAnimation.playAnimation();
                }

            }
        } else if (position == 0) {
            // The left-to-right branch uses the same page positions and y factors as the
            // right-to-left one, with unmirrored x factors.
            AnalyticsReporter.logEvent("Kib_How_download_1");
            activity.getBinding().cycleAnimation.setX((float) (activity.getBinding().viewPager.getWidth() * 122 / 334));
            activity.getBinding().cycleAnimation.setY((float) (activity.getBinding().viewPager.getHeight() * 63 / 330));
            activity.getBinding().cycleAnimation.playAnimation();
        } else if (position == 1) {
            AnalyticsReporter.logEvent("Kib_How_download_2");
            activity.getBinding().cycleAnimation.setX((float) (activity.getBinding().viewPager.getWidth() * 220 / 334));
            activity.getBinding().cycleAnimation.setY((float) (activity.getBinding().viewPager.getHeight() * 126 / 330));
            activity.getBinding().cycleAnimation.playAnimation();
        } else if (position == 2) {
            AnalyticsReporter.logEvent("Kib_How_download_3");
            activity.getBinding().cycleAnimation.setX((float) (activity.getBinding().viewPager.getWidth() * 193 / 334));
            activity.getBinding().cycleAnimation.setY((float) (activity.getBinding().viewPager.getHeight() * 54 / 330));
            activity.getBinding().cycleAnimation.playAnimation();
        } else {
            if (position == 3) {
                AnalyticsReporter.logEvent("Kib_How_download_4");
                activity.getBinding().cycleAnimation.setX((float) (activity.getBinding().viewPager.getWidth() * 229 / 334));
                activity.getBinding().cycleAnimation.setY((float) (activity.getBinding().viewPager.getHeight() * 220 / 330));
                activity.getBinding().cycleAnimation.playAnimation();
            }

        }
    }
}
