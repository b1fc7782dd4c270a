/*
 * Action that starts a background coroutine in a GarbageActivity's lifecycle scope and hands it a
 * stored start and end time.
 */
package app.garbage;

import androidx.lifecycle.LifecycleOwnerKt;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ScanLaunchAction implements Function0 {
    public final GarbageActivity activity;
    public final long endTime;
    public final long startTime;

    /**
     * j becomes startTime and j2 becomes endTime, in that order.
     */
    public ScanLaunchAction(GarbageActivity garbageActivity, long j, long j2) {
        this.activity = garbageActivity;
        this.startTime = j;
        this.endTime = j2;
    }

    /**
     * Launches launchCoroutine with the start and end times in the activity's scope, on the IO
     * dispatcher. Returns Unit to satisfy Function0.
     */
    public final Object invoke() {
        int i = GarbageActivity.initMarker;
        GarbageActivity garbageActivity = this.activity;
        // Tying the job to the lifecycle scope cancels it when the activity is destroyed; the call
        // returns at once without waiting for launchCoroutine.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(garbageActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> LaunchCoroutineKt.launchCoroutine(this.startTime, this.endTime, garbageActivity, continuation));
        return Unit.INSTANCE;
    }
}
