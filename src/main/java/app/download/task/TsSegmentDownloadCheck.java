/*
 * When the boolean it is invoked with is false and no segment file with any of the three suffixes
 * exists for the code, it cancels the item's notification, updates the notifier from the item with
 * 9, stops the download service if it is running and launches WeatherDetails for the item. A true
 * argument skips all of this. invoke passes the argument to create, which stores it in enabled on
 * a fresh instance, and invokeSuspend reads it from there.
 */
package app.download.task;

import browser.MediaItem;

import app.download.tools.MediaDownloader;

import Gc.h_2;

import Ja.i_2;

import ad.H_2;

import com.ixvoro.quick.browser.download.DownloadService;

import Ec.e_2;

import Fc.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that, unless the flag is set and no ".ts", ".ts_a" or ".ts_s" file
 * exists for the code, updates the notifier, stops the download service if it
 * runs and launches the follow-up coroutine for the task.
 */
public final class TsSegmentDownloadCheck extends h_2 implements Function2 {
    /**
     * Set only by create from the invoke argument; a null argument throws when it is unboxed.
     */
    public boolean enabled;
    public final int code;
    public final MediaItem task;

    public TsSegmentDownloadCheck(int code, MediaItem task, e_2 completion) {
        super(2, completion);
        this.code = code;
        this.task = task;
    }

    @Override
    public e_2 create(Object value, e_2 completion) {
        TsSegmentDownloadCheck lambda = new TsSegmentDownloadCheck(code, task, completion);
        lambda.enabled = ((Boolean) value).booleanValue();
        return lambda;
    }

    @Override
    public Object invoke(Object value, Object completion) {
        Boolean enabled = (Boolean) value;
        return ((TsSegmentDownloadCheck) create(enabled, (e_2) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        i_2.h0(result);

        boolean hasLocalSegments = enabled;
        if (!hasLocalSegments) {
            MediaDownloader companion = DownloadService.Companion;
            int tsVersion = code;

            // The checks stop at the first suffix found, in the order .ts, .ts_a, .ts_s.
            boolean hasSegments = MediaDownloader.hasTsSegments(tsVersion, ".ts")
                    || MediaDownloader.hasTsSegments(tsVersion, ".ts_a")
                    || MediaDownloader.hasTsSegments(tsVersion, ".ts_s");

            if (!hasSegments) {
                DownloadNotifier notifier = DownloadNotifier.instance;
                MediaItem item = this.task;
                DownloadNotifier.cancelNotification(item.version);
                notifier.updateFromFile(item, 9);

                // Only a running service is stopped, and false is passed to the stop call.
                if (DownloadService.isRunning) {
                    MediaDownloader.stopDownloadService(false);
                }

                H_2.y(
                    H_2.d(),
                    null, null,
                    new WeatherDetails(item, null),
                    3);
            }
        }

        return Unit.INSTANCE;
    }
}
