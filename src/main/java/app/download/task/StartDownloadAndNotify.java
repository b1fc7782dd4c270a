/*
 * Starts a URL download through MediaDownloader with the captured url, file name, request and
 * flag. Then, only when the flag is true, it posts a DownloadStartEvent for the same url and file
 * name. The flag thus does two jobs: it is startUrlDownload's fourth argument, and it gates the
 * event. invoke makes a fresh copy through create, runs it and returns Unit.
 */
package app.download.task;

import request.DownloadRequest;

import ad.E_2;

import app.analytics.DownloadStartEvent;

import Gc.h_2;

import Ja.i_2;

import app.download.tools.MediaDownloader;

import com.ixvoro.quick.browser.download.DownloadService;

import Ec.e_2;

import Fc.a_2;

import Z5.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that starts the download and, when the flag is set, posts a
 * DownloadStartEvent.
 */
public final class StartDownloadAndNotify extends h_2 implements Function2 {
    public final String url;
    public final String fileName;
    public final DownloadRequest request;
    public final boolean showNotice;

    public StartDownloadAndNotify(String url, String fileName, DownloadRequest request,
                                   boolean showNotice, e_2 completion) {
        super(2, completion);
        this.url = url;
        this.fileName = fileName;
        this.request = request;
        this.showNotice = showNotice;
    }

    @Override
    public e_2 create(Object value, e_2 completion) {
        return new StartDownloadAndNotify(url, fileName, request, showNotice, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        return ((StartDownloadAndNotify) create((E_2) value, (e_2) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        i_2.h0(result);

        MediaDownloader companion = DownloadService.Companion;
        // The download is started before any event is posted, so a receiver of the event sees it
        // only after this call has returned.
        MediaDownloader.startUrlDownload(url, fileName, request, showNotice);

        if (showNotice) {
            d_2.l(DownloadStartEvent.class.getName())
                    .e(new DownloadStartEvent(url, fileName));
        }

        return Unit.INSTANCE;
    }
}
