/*
 * A timer task with two modes. Kind 0 is a load timeout that fails the session with -10004 only
 * while its state is still OM_PENDING, so a load that has already settled is left alone. Any other
 * kind reports the show timeout -20013 unconditionally.
 */
package app.ads3;

import java.util.TimerTask;

public final class LoadTimeoutTask extends TimerTask {
    public final int kind;
    public final AdSession task;

    public LoadTimeoutTask(AdSession adSession, int i) {
        this.kind = i;
        this.task = adSession;
    }

    @Override
    public final void run() {
        AdSession adSession = this.task;
        switch (this.kind) {
            case 0:
                if (adSession.state == OmState.OM_PENDING) {
                    adSession.failLoad(-10004, "ERROR_LOAD_TIME_OUT");
                    return;
                }
                return;
            default:
                adSession.notifyError(-20013, "ERROR_AD_SHOW_TIME_OUT");
                return;
        }
    }
}
