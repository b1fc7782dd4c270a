package app.analytics;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import app.flow.coroutine.ArityLambda;
import app.flow.coroutine.Continuation2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that starts reporting with a null argument; create ignores the receiver and
 * always uses arity 2.
 */
public final class ClearCoroutine extends ArityLambda implements Function2 {

    public ClearCoroutine(int i, Continuation2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ClearCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before any work runs.
        app.util.CommonUtils.throwIfFailure(result);
        AnalyticsReporter.startReporting(null);
        return Unit.INSTANCE;
    }
}
