/*
 * Deferred action that, when allowed, opens the garbage screen for a stored origin from a host
 * activity and may close that host afterwards.
 */
package app.garbage;

import app.cleaner.GarbageOrigin;
import androidx.appcompat.app.AppCompatActivity;
import app.launch.KeyValueStore;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredFinishAction implements Function0 {
    public final AppCompatActivity activity;
    public final boolean enabled;
    public final boolean finishAfter;
    public final GarbageOrigin state;

    public DeferredFinishAction(boolean enabled, AppCompatActivity activity, GarbageOrigin garbageOrigin, boolean finishAfter) {
        this.enabled = enabled;
        this.activity = activity;
        this.state = garbageOrigin;
        this.finishAfter = finishAfter;
    }

    public final Object invoke() {
        // Runs only when enabled is true and KeyValueStore holds true under "DPLK"; a missing key
        // counts as false, so nothing happens.
        if (this.enabled && KeyValueStore.INSTANCE.getBoolean("DPLK", false)) {
            int i = GarbageActivity.initMarker;
            GarbageOrigin garbageOrigin = this.state;
            AppCompatActivity hostActivity = this.activity;
            GarbageHelper.startGarbageActivity(hostActivity, garbageOrigin);
            // The host is finished only after the garbage activity has been started.
            if (this.finishAfter) {
                hostActivity.finish();
            }
        }
        return Unit.INSTANCE;
    }
}
