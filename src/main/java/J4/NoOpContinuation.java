/*
 * A two-argument coroutine body that does no work and returns Unit. create makes a fresh instance
 * for each new continuation and invoke runs it straight away, so launching it finishes without
 * suspending.
 */
package J4;

import app.flow.continuation.Continuation;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoOpContinuation extends ArityLambda implements Function2 {
	
	public NoOpContinuation(int arity, Continuation c) {
		super(arity, c);
	}
	
	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// Arity is fixed at 2 here, whatever value the current instance was built with.
		return new NoOpContinuation(2, continuation);
	}
	
	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((NoOpContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons cos = CoroutineSingletons.COROUTINE_SUSPENDED;
		CommonUtils.throwIfFailure(obj);
		return Unit.INSTANCE;
	}
}
