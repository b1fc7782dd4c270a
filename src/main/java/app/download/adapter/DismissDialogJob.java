/*
 * A coroutine body that closes a DownloadBottomSheet. create binds the stored dialog to a new
 * continuation, invoke builds that instance and runs it, and invokeSuspend checks the incoming
 * result before it touches the dialog.
 */
package app.download.adapter;

import Ec.e_2;
import ad.E_2;
import Gc.h_2;
import app.util.CommonUtils;
import Fc.a_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DismissDialogJob extends h_2 implements Function2 {
    public final DownloadBottomSheet dialog;

    public DismissDialogJob(DownloadBottomSheet dialog, e_2 continuation) {
        super(2, continuation);
        this.dialog = dialog;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        return new DismissDialogJob(this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DismissDialogJob) create((E_2) scope, (e_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        // The result is checked before the dialog is touched, so a failed step stops here.
        CommonUtils.throwIfFailure(result);
        DownloadBottomSheet dialog = this.dialog;
        // A detached fragment is skipped. dismissAllowingStateLoss lets the dismissal go ahead
        // even after the host has saved its state.
        if (!dialog.isDetached()) {
            dialog.dismissAllowingStateLoss();
        }
        return Unit.INSTANCE;
    }
}
