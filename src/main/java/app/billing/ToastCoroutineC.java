/*
 * Coroutine body that shows the toast also used by ToastCoroutineA and ToastCoroutineB, with no
 * fields of its own. Each launch goes through invoke, which builds a new copy via create at arity
 * 2 and runs invokeSuspend; the body never suspends and returns Unit.
 */
package app.billing;

import app.toast.MessageUtils;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ToastCoroutineC extends SuspendLambda implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ToastCoroutineC(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ToastCoroutineC) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        MessageUtils.showToast(2131951734);
        return Unit.INSTANCE;
    }

    /**
     * The arity passed up to SuspendLambda; create fixes it at 2 for the scope and continuation
     * pair.
     */
    public ToastCoroutineC(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
