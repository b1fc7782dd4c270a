/*
 * Coroutine body that dismisses one PayDialogFragment when launched. invoke clones the lambda
 * through create, binding the given continuation, then runs invokeSuspend, which checks the
 * incoming result, dismisses the dialog and returns Unit without ever suspending.
 */
package app.billing;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DismissDialogCoroutine extends SuspendLambda implements Function2 {
    /**
     * The dialog to dismiss; create copies it into each new instance, so every run targets the
     * same fragment.
     */
    public final PayDialogFragment dialog;

    public DismissDialogCoroutine(PayDialogFragment payDialogFragment, Continuation continuation) {
        super(2, continuation);
        this.dialog = payDialogFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DismissDialogCoroutine(this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DismissDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        this.dialog.dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }
}
