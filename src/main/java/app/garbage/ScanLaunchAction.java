package app.garbage;

import androidx.lifecycle.e0_2;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScanLaunchAction implements Function0 {
    public final GarbageActivity activity;
    public final long endTime;
    public final long startTime;

    public ScanLaunchAction(GarbageActivity garbageActivity, long j, long j2) {
        this.activity = garbageActivity;
        this.startTime = j;
        this.endTime = j2;
    }

    /**
     * Wraps the start and end times in a LaunchCoroutine and passes it to ad.H_2.y. Returns Unit
     * to satisfy Function0.
     */
    public final Object invoke() {
        int i = GarbageActivity.initMarker;
        GarbageActivity garbageActivity = this.activity;
        ad.H_2.y(e0_2.g(garbageActivity), ad.Q_2.c, null, new LaunchCoroutine(this.startTime, this.endTime, garbageActivity, null), 2);
        return Unit.INSTANCE;
    }
}
