/*
 * Passes a new StartDownloadCoroutine, built from the captured url, file name, request and flag,
 * to H_2.y together with AppScope.appScope, then logs "Kib_Wifi_popup_continue" and returns Unit.
 */
package app.download.task;

import ad.H_2;

import app.analytics.AnalyticsReporter;

import app.launch.AppScope;

import request.DownloadRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Continue action of the Wi-Fi popup: starts the download and logs the click.
 */
public final class WifiPopupContinueAction implements Function0 {
    public final String url;
    public final String fileName;
    public final DownloadRequest request;
    /**
     * Passed unchanged as StartDownloadCoroutine's flag.
     */
    public final boolean wifiOnly;

    public WifiPopupContinueAction(String url, String fileName, DownloadRequest request, boolean wifiOnly) {
        this.url = url;
        this.fileName = fileName;
        this.request = request;
        this.wifiOnly = wifiOnly;
    }

    @Override
    public Object invoke() {
        H_2.y(
            AppScope.appScope,
            null, null,
            new StartDownloadCoroutine(url, fileName, request, wifiOnly, null),
            3);

        // Logged on every invoke after H_2.y returns, whatever that call does with the coroutine.
        AnalyticsReporter.logEvent("Kib_Wifi_popup_continue");
        return Unit.INSTANCE;
    }
}
