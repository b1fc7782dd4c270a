/*
 * Copies ad show and hide callbacks into a shared VisibilityState. Showing marks it shown and
 * clears suppressed; hiding marks it hidden.
 */
package app.ads.visibility;

import listeners.AdListener2;

public final class VisibilityListener implements AdListener2 {
    public final VisibilityState owner;
    public boolean suppressed;

    public VisibilityListener(VisibilityState state) {
        this.owner = state;
    }

    @Override
    public final void onHidden() {
        VisibilityState state = this.owner;
        state.shown = false;
        // The pending value survives a hide only while suppressed is set.
        if (!this.suppressed) {
            state.pending = null;
        }
    }

    @Override
    public final void onShown() {
        this.owner.shown = true;
        this.suppressed = false;
    }
}
