/*
 * Runs after a download step with a success flag. When the flag is false and no .ts, .ts_a or
 * .ts_s segment exists for type, it cancels the item's notification, updates the item through
 * DownloadNotifier with code 3, and stops the download service if it is running. A true flag, or
 * any leftover segment, leaves everything untouched.
 */
package app.download.task;

import app.browser.MediaItem;
import app.download.tools.MediaDownloader;
import com.ixvoro.quick.browser.download.DownloadService;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SegmentCleanupTask extends Gc.h_2 implements Function2 {
    public boolean succeeded;
    public final int type;
    public final MediaItem task;

    public SegmentCleanupTask(int i, MediaItem mediaItem, Ec.e_2 continuation) {
        super(2, continuation);
        this.type = i;
        this.task = mediaItem;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        SegmentCleanupTask segmentCleanupTask = new SegmentCleanupTask(this.type, this.task, continuation);
        // The first argument must be a Boolean. Any other type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        segmentCleanupTask.succeeded = ((Boolean) obj).booleanValue();
        return segmentCleanupTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean flag = (Boolean) obj;
        flag.booleanValue();
        return ((SegmentCleanupTask) create(flag, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        if (!this.succeeded) {
            MediaDownloader mediaDownloader = DownloadService.downloader;
            int i = this.type;
            // All three suffixes must be absent. For example, a leftover .ts_a segment alone skips
            // the whole cleanup.
            if (!MediaDownloader.hasTsSegments(i, ".ts") && !MediaDownloader.hasTsSegments(i, ".ts_a") && !MediaDownloader.hasTsSegments(i, ".ts_s")) {
                DownloadNotifier downloadNotifier = DownloadNotifier.instance;
                MediaItem mediaItem = this.task;
                DownloadNotifier.cancelNotification(mediaItem.version);
                downloadNotifier.updateFromFile(mediaItem, 3);
                if (DownloadService.running) {
                    MediaDownloader.stopDownloadService(false);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
