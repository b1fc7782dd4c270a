/*
 * Runs one of two fragment actions when invoked as a no-argument Kotlin function, chosen by the
 * mode fixed at construction. Mode 0 logs a report event, shows a toast, reads the URL of the
 * active tab's WebView and, when that URL is non-empty, launches a ShortsLoader for it on
 * AppScope.appScope. Every other mode shows the "Ad_web_Back" ad through AdManager on the
 * fragment's activity.
 */
package app.browser.ui;

import app.analytics.AnalyticsReporter;

import app.ads4.AdManager;

import app.home.ShortsLoader;

import app.launch.AppScope;

import app.launch.AppUtilsKt;

import app.screenshot.TabManager;

import J4.WebViewHost;

import com.ixvoro.quick.browser.R;

import android.app.Activity;
import android.webkit.WebView;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Browser fragment action: mode 0 reports the current page,
 * any other mode shows the back ad.
 */
public final class BrowserMenuAction implements Function0<Unit> {
    /**
     * 0 selects the report path; any other value, including a negative one, selects the ad path.
     */
    public final int mode;
    public final BrowserFragment owner;

    public BrowserMenuAction(BrowserFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Unit invoke() {
        switch (mode) {
            case 0: {
                // Reports the url of the active tab
                AnalyticsReporter.logEvent("XB_novideo_popup_report");
                // The event and toast come before the URL check, so both appear even when nothing
                // is sent.
                AppUtilsKt.showToastFromResource(R.string.report_submit);

                BrowserFragment fragment = this.owner;
                fragment.getHomeViewModel();
                WebViewHost activeTab = TabManager.INSTANCE.getActiveTab();
                WebView webView;
                String url;
                // A missing active tab, or a tab without a WebView, yields a null URL, which the
                // next check skips.
                if (activeTab != null && (webView = activeTab.getWebView()) != null) {
                    url = webView.getUrl();
                } else {
                    url = null;
                }
                if (url != null && url.length() != 0) {
                    String reportUrl = url;
                    BuildersKt.launch(AppScope.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> new ShortsLoader(reportUrl).load(continuation));
                }
                return Unit.INSTANCE;
            }

            default: {
                // Show ad when activity is available
                BrowserFragment ownerFragment = this.owner;
                Activity activity = ownerFragment.getActivity();
                // No ad is requested when the fragment has no activity or its activity is
                // finishing or destroyed.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    AdManager.showInsertAd(activity, "Ad_web_Back", true, false, null, false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
