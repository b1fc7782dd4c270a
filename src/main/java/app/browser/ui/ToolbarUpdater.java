package app.browser.ui;

import app.analytics.AnalyticsReporter;

/*
import binding.AdPlaceholderEntry;
*/

import com.ixvoro.quick.browser.R;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

/**
 * Runnable for the browser fragment: mode 0 shows the not-found state,
 * any other mode animates the top bar in or out.
 */
public final class ToolbarUpdater implements Runnable {
    public final int mode;
    public final BrowserFragment owner;

    public ToolbarUpdater(BrowserFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // The view binding this mode casts the tab's binding to (binding.AdPlaceholderEntry:
                // panel, notFoundView, resultView, progressView) is not in the first commit, and
                // nothing posts this mode:
                /*
                // Shows the not-found view when nothing was found
                BrowserFragment fragment = this.owner;
                Activity activity = fragment.getActivity();
                // Nothing is touched unless the activity is still present and neither finishing
                // nor destroyed.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        // The not-found state shows only for an empty page title on tab 0; any
                        // exception while updating the views is swallowed, which can leave them
                        // partly updated.
                        if (fragment.pageTitle.length() == 0 && fragment.selectedTab == 0) {
                            ((AdPlaceholderEntry) fragment.getBinding()).panel
                                    .setBackgroundResource(R.drawable.shape_frame_fffff);
                            ((AdPlaceholderEntry) fragment.getBinding()).notFoundView.setVisibility(View.VISIBLE);
                            ((AdPlaceholderEntry) fragment.getBinding()).resultView.setVisibility(View.GONE);
                            ((AdPlaceholderEntry) fragment.getBinding()).progressView.setVisibility(View.GONE);
                            AnalyticsReporter.logEvent("Kib_Browser_download_Not_found");
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                */
                break;
            }

            default: {
                // Animates the top bar in or out depending on the scroll delta
                BrowserFragment fragment = this.owner;
                int currentVisibility = fragment.lastVisibility;
                int lastVisibility = fragment.statusBarPadding;

                // The delta is statusBarPadding minus lastVisibility; for example 500 - 440 = 60
                // exceeds a dp20 of 40 and slides the bar from -topBarHeight to 0.
                if (lastVisibility - currentVisibility > fragment.dp20) {
                    int toolbarHeight = fragment.topBarHeight;
                    // unusedInt acts as state: the show animation starts only from 2, the hide
                    // only from 0, and both set it to 1 first, so while it is 1 neither branch
                    // starts another animation.
                    if (fragment.unusedInt == 2) {
                        fragment.unusedInt = 1;
                        ValueAnimator anim = ValueAnimator.ofInt(-toolbarHeight, 0);
                        PhotoActions animListener = new PhotoActions(fragment, 0);
                        anim.addUpdateListener(animListener);
                        anim.addListener(new AnalysisFrame(fragment, 0));
                        anim.setDuration(300L);
                        anim.start();
                    }
                } else if (lastVisibility - currentVisibility < -owner.dp20 && owner.unusedInt == 0) {
                    owner.unusedInt = 1;
                    ValueAnimator anim = ValueAnimator.ofInt(0, -owner.topBarHeight);
                    PhotoActions animListener = new PhotoActions(owner, 1);
                    anim.addUpdateListener(animListener);
                    anim.addListener(new AnalysisFrame(owner, 1));
                    anim.setDuration(300L);
                    anim.start();
                }
                // Stored on every run, even when no animation starts, so the next delta is
                // measured from this position.
                owner.statusBarPadding = owner.lastVisibility;
                break;
            }
        }
    }
}
