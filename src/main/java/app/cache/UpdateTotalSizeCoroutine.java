/*
 * Coroutine lambda that captures a GarbageActivity and, when run, hands it the value of
 * CacheManager.getProgress through updateProgress. invoke goes through create to get an instance
 * bound to the same activity, then runs the body, which completes with Unit without suspending.
 */
package app.cache;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateTotalSizeCoroutine extends ArityLambda implements Function2 {
    public final GarbageActivity $activity;

    public UpdateTotalSizeCoroutine(GarbageActivity garbageActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.$activity = garbageActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new UpdateTotalSizeCoroutine(this.$activity, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateTotalSizeCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        CacheManager cacheManager = CacheManager.INSTANCE;
        // Uses the captured activity directly, so it must be non-null here; progress is read from
        // CacheManager at the moment the body runs.
        this.$activity.updateProgress(CacheManager.getProgress());
        return Unit.INSTANCE;
    }
}
