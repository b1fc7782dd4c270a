/*
 * Stores false under KEY_DOWNLOAD_WIFI_ONLY in KeyValueStore, starts a URL download with the
 * captured url, file name, request and flag, and posts a DownloadStartEvent for the url and file
 * name on every run. WifiPopupContinueAction creates it, so choosing continue in that popup both
 * clears the key and begins the download.
 */
package app.download.task;

import request.DownloadRequest;

import ad.E_2;

import app.analytics.DownloadStartEvent;

import Gc.h_2;

import app.launch.KeyValueStore;

import Ja.i_2;

import app.download.tools.MediaDownloader;

import com.ixvoro.quick.browser.download.DownloadService;

import Ec.e_2;

import Fc.a_2;

import Z5.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that turns off the Wi-Fi-only setting, starts the download and
 * posts a DownloadStartEvent.
 */
public final class StartDownloadCoroutine extends h_2 implements Function2 {
    public final String url;
    public final String fileName;
    public final DownloadRequest request;
    /**
     * Given to startUrlDownload as its fourth argument; unlike in StartDownloadAndNotify, no event
     * depends on it.
     */
    public final boolean wifiOnly;

    public StartDownloadCoroutine(String url, String fileName, DownloadRequest request,
                                   boolean wifiOnly, e_2 completion) {
        super(2, completion);
        this.url = url;
        this.fileName = fileName;
        this.request = request;
        this.wifiOnly = wifiOnly;
    }

    @Override
    public e_2 create(Object value, e_2 completion) {
        return new StartDownloadCoroutine(url, fileName, request, wifiOnly, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        return ((StartDownloadCoroutine) create((E_2) value, (e_2) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        i_2.h0(result);

        // Turn off the Wi-Fi-only download setting
        boolean initialized = KeyValueStore.initialized;
        // Written before the download starts, so the stored value is already false when
        // startUrlDownload runs.
        KeyValueStore.putValue(Boolean.FALSE, "KEY_DOWNLOAD_WIFI_ONLY");

        MediaDownloader companion = DownloadService.Companion;
        MediaDownloader.startUrlDownload(url, fileName, request, wifiOnly);

        // Posted unconditionally, after the start call.
        d_2.l(DownloadStartEvent.class.getName())
                .e(new DownloadStartEvent(url, fileName));

        return Unit.INSTANCE;
    }
}
