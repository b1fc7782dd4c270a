/*
 * Coroutine lambda of arity two that carries a GarbageActivityAction and, when invoked, calls that
 * action once and completes with Unit. invoke goes through create to get a fresh instance holding
 * the same action, then runs its body directly; the body has no suspension point.
 */
package app.cache;

import app.garbage.GarbageActivityAction;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RunActionCoroutine extends ArityLambda implements Function2 {
    public final GarbageActivityAction $action;

    public RunActionCoroutine(GarbageActivityAction garbageActivityAction, Continuation2 continuation2) {
        super(2, continuation2);
        this.$action = garbageActivityAction;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new RunActionCoroutine(this.$action, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RunActionCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        // Runs only after the CommonUtils check on the result passes, and an exception from the
        // action propagates out of invokeSuspend.
        this.$action.invoke();
        return Unit.INSTANCE;
    }
}
