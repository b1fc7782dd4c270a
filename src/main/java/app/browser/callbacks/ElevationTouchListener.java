/*
 * Raises a tab card while a finger is down and lowers it again when the gesture ends, without
 * consuming the touch.
 */
package app.browser.callbacks;

import android.view.MotionEvent;
import android.view.View;

import app.launch.AppScope;

public final class ElevationTouchListener implements View.OnTouchListener {
    public final TabViewHolder holder;
    public final SwitchTabActivity2 host;

    public ElevationTouchListener(TabViewHolder tabViewHolder, SwitchTabActivity2 switchTabActivity2) {
        this.holder = tabViewHolder;
        this.host = switchTabActivity2;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, 3 is ACTION_CANCEL and 1 is ACTION_UP. Down sets the elevation
        // to the host's card-radius value, and cancel or up sets it back to dpToPx(1). A null
        // event or any other action changes nothing. Every path returns false, so the item view
        // still gets the event.
        if (motionEvent != null && motionEvent.getAction() == 0) {
            this.holder.itemView.setElevation(this.host.getCardRadiusPx());
            return false;
        } else if (motionEvent != null && motionEvent.getAction() == 3) {
            this.holder.itemView.setElevation(AppScope.INSTANCE.dpToPx(1));
            return false;
        } else if (motionEvent == null || motionEvent.getAction() != 1) {
            return false;
        } else {
            this.holder.itemView.setElevation(AppScope.INSTANCE.dpToPx(1));
            return false;
        }
    }
}
