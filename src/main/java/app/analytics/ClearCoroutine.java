/*
 * Kotlin suspend lambda whose body calls AnalyticsReporter.startReporting with null and finishes
 * without suspending. invoke builds a fresh instance through create and runs its body at once with
 * Unit.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ClearCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public ClearCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a new instance; arity 2 matches the two-argument Function2 form.
        return new ClearCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before startReporting is reached.
        kotlin.ResultKt.throwOnFailure(result);
        AnalyticsReporter.startReporting(null);
        return Unit.INSTANCE;
    }
}
