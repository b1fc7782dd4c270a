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

    public ResultDismissAction(AppCompatActivity lock2, GarbageOrigin garbageOrigin, boolean z) {
        this.activity = lock2;
        this.state = garbageOrigin;
        this.finishOnSuccess = z;
    }

    /**
     * The argument is unboxed but not tested, so either Boolean value opens the screen. A null
     * argument throws, and so does a non-Boolean one.
     */
    public final Unit invoke(Boolean obj) {
        obj.getClass();
        int i = GarbageActivity.initMarker;
        GarbageOrigin garbageOrigin = this.state;
        AppCompatActivity lock2 = this.activity;
        GarbageHelper.startGarbageActivity(lock2, garbageOrigin);
        // The garbage screen is started before finishing, so the new screen is requested first.
        if (this.finishOnSuccess) {
            lock2.finish();
        }
        return Unit.INSTANCE;
    }
}
