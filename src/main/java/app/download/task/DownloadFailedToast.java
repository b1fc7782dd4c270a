/*
 * When run, records the Kib_Download_result_failed analytics event first and only then passes the
 * dialog_failed_download string resource to X4.t_2.c. invoke casts its first argument to ad.E_2
 * and runs a fresh copy from create.
 */
package app.download.task;

import com.ixvoro.quick.browser.R;

import app.analytics.AnalyticsReporter;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadFailedToast extends Gc.h_2 implements Function2 {
    public DownloadFailedToast(int i, Ec.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        // The new instance always gets 2, regardless of the int this one was constructed with.
        return new DownloadFailedToast(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadFailedToast) create((ad.E_2) obj, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        AnalyticsReporter.logEvent("Kib_Download_result_failed");
        X4.t_2.c(R.string.dialog_failed_download);
        return Unit.INSTANCE;
    }
}
