package app.settings;

import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.launch.AppUtilsKt;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows a toast and then closes the given dialog.
 */
public final class DismissDialogCoroutine extends ArityLambda implements Function2 {
    public final HistoryFocusListener dialog;

    public DismissDialogCoroutine(HistoryFocusListener historyFocusListener, Continuation2 continuation2) {
        super(2, continuation2);
        this.dialog = historyFocusListener;
    }

    @Override
    public Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DismissDialogCoroutine(this.dialog, continuation2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((DismissDialogCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        // The toast is raised before dismissal, while the dialog is still attached.
        AppUtilsKt.showToastFromResource(2131952739);
        // Allowing state loss avoids the exception thrown when the host state has already been
        // saved.
        this.dialog.dismissAllowingStateLoss();
        return Unit.a;
    }
}
