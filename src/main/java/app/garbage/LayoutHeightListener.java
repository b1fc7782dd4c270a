/*
 * After the first layout, records a scroll offset from the header height and attaches a
 * ScrollListener to the activity's list.
 */
package app.garbage;

import android.view.ViewTreeObserver;

import app.launch.AppScope;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

public final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GarbageActivity activity;

    public LayoutHeightListener(GarbageActivity garbageActivity) {
        this.activity = garbageActivity;
    }

    public final void onGlobalLayout() {
        int i = GarbageActivity.initMarker;
        GarbageActivity garbageActivity = this.activity;
        // The offset is the header height minus AppScope.dpToPx(20); if that returns 40, a 300px
        // header gives 260.
        garbageActivity.scrollOffset = garbageActivity.getBinding().headerView.getHeight() - AppScope.INSTANCE.dpToPx(20);
        AppScope.INSTANCE.dpToPx(48);
        garbageActivity.getBinding().recyclerView.addOnScrollListener(new ScrollListener(garbageActivity));
        // Runs only once, after the first layout pass
        garbageActivity.getBinding().recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
