/*
 * Reports a failed download three ways, in a fixed order. It logs the Kib_Download_result_failed
 * analytics event, shows the dialog_failed_download toast, then posts a FileEvent that carries the
 * item's title. invoke casts its first argument to ad.E_2 and runs a fresh copy from create.
 */
package app.download.task;

import com.ixvoro.quick.browser.R;

import app.analytics.AnalyticsReporter;
import app.analytics.FileEvent;
import app.browser.MediaItem;
import app.launch.AppUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadErrorTask extends Gc.h_2 implements Function2 {
    public final MediaItem item;

    public DownloadErrorTask(MediaItem mediaItem, Ec.e_2 continuation) {
        super(2, continuation);
        this.item = mediaItem;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        return new DownloadErrorTask(this.item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadErrorTask) create((ad.E_2) obj, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        AnalyticsReporter.logEvent("Kib_Download_result_failed");
        AppUtilsKt.showToastFromResource(R.string.dialog_failed_download);
        // The event is routed by FileEvent's fully qualified class name. item must be non-null
        // here, since its title is read.
        Z5.d_2.l(FileEvent.class.getName()).e(new FileEvent(this.item.title));
        return Unit.INSTANCE;
    }
}
