/*
 * Callback that opens the garbage screen for a stored origin from a host activity and may then
 * finish the host.
 */
package app.garbage;

import app.cleaner.GarbageOrigin;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultDismissAction implements Function1<Boolean, Unit> {
    public final AppCompatActivity activity;
    public final boolean finishOnSuccess;
    public final GarbageOrigin state;

    public ResultDismissAction(AppCompatActivity activity, GarbageOrigin garbageOrigin, boolean finishOnSuccess) {
        this.activity = activity;
        this.state = garbageOrigin;
        this.finishOnSuccess = finishOnSuccess;
    }

    public final Unit invoke(Boolean obj) {
        // A null Boolean throws NullPointerException here; true and false lead to the same launch.
        obj.getClass();
        int i = GarbageActivity.initMarker;
        GarbageOrigin garbageOrigin = this.state;
        AppCompatActivity hostActivity = this.activity;
        GarbageHelper.startGarbageActivity(hostActivity, garbageOrigin);
        // The host finishes when finishOnSuccess is set, whatever Boolean was passed in.
        if (this.finishOnSuccess) {
            hostActivity.finish();
        }
        return Unit.INSTANCE;
    }
}
