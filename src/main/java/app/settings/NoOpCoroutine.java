/*
 * Runs as a coroutine body that does nothing except check the resumed value and return Unit.
 * create ignores its scope argument and builds a new instance with arity 2, and invoke runs that
 * instance once.
 */
package app.settings;

import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoOpCoroutine extends ArityLambda implements Function2 {
    public NoOpCoroutine(int arity, Continuation2 continuation2) {
        super(arity, continuation2);
    }

    @Override
    public Continuation2 create(Object obj, Continuation2 continuation2) {
        return new NoOpCoroutine(2, continuation2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((NoOpCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        // No work is done here, so the result is Unit whenever the check passes.
        return Unit.a;
    }
}
