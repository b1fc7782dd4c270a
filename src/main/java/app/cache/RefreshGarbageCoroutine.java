/*
 * Coroutine lambda of arity two that holds a GarbageActivity and, once invoked, asks it to refresh
 * and finishes with Unit without suspending. invoke first calls create to get a new instance tied
 * to the same activity, then runs that instance's body.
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

public final class RefreshGarbageCoroutine extends ArityLambda implements Function2 {
    /**
     * Set once in the constructor and copied into each instance that create makes.
     */
    public final GarbageActivity $activity;

    public RefreshGarbageCoroutine(GarbageActivity garbageActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.$activity = garbageActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new RefreshGarbageCoroutine(this.$activity, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshGarbageCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // CommonUtils checks the result argument first, and if it throws, refresh is never
        // reached.
        CommonUtils.throwIfFailure(obj);
        this.$activity.refresh();
        return Unit.INSTANCE;
    }
}
