/*
 * Runs as a coroutine body that shows a toast from a string resource and then closes the held
 * ClearDataFragment. create copies the dialog reference into the new instance, and invoke runs
 * that instance once with Unit.
 */
package app.settings;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.launch.AppUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DismissDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClearDataFragment dialog;

    public DismissDialogCoroutine(ClearDataFragment dialog, Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new DismissDialogCoroutine(this.dialog, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((DismissDialogCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception if the resumed value is a failed Result. Otherwise execution
        // continues.
        ResultKt.throwOnFailure(obj);
        AppUtilsKt.showToastFromResource(2131952739);
        // Dismissing while allowing state loss does not throw if the fragment's state has already
        // been saved.
        this.dialog.dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }
}
