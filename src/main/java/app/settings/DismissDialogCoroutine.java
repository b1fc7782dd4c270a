package app.settings;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.launch.AppUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows a toast and then closes the given dialog.
 */
public final class DismissDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClearDataFragment dialog;

    public DismissDialogCoroutine(ClearDataFragment historyFocusListener, Continuation continuation2) {
        super(2, continuation2);
        this.dialog = historyFocusListener;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation2) {
        return new DismissDialogCoroutine(this.dialog, continuation2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((DismissDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The toast is raised before dismissal, while the dialog is still attached.
        AppUtilsKt.showToastFromResource(2131952739);
        // Allowing state loss avoids the exception thrown when the host state has already been
        // saved.
        this.dialog.dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }
}
