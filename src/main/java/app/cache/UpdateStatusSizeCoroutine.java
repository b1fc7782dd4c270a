/*
 * Coroutine lambda with no captured state that, if CacheManager.garbageActivity is set, updates it
 * with the size from the static CacheManager.junkScanResult. invoke builds a new arity-2 instance
 * through create and runs the body, which does not suspend.
 */
package app.cache;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import app.cleaner.JunkScanResult;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateStatusSizeCoroutine extends ArityLambda implements Function2 {
    public UpdateStatusSizeCoroutine(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // Instances made here always have arity 2.
        return new UpdateStatusSizeCoroutine(2, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateStatusSizeCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        GarbageActivity garbageActivity = CacheManager.garbageActivity;
        Unit unit;
        if (garbageActivity != null) {
            JunkScanResult junkScanResult = CacheManager.junkScanResult;
            // A null junkScanResult reports 0, and one whose size is 1024 reports 1024.
            garbageActivity.updateSize(junkScanResult != null ? junkScanResult.size : 0L);
            unit = Unit.INSTANCE;
        } else {
            // Returns null instead of Unit when there is no activity, and junkScanResult is not
            // read in that case.
            unit = null;
        }
        return unit;
    }
}
