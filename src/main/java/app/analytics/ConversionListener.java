/*
 * Receives AppsFlyer conversion callbacks, and only a successful conversion result acts: it starts
 * AppsFlyerEvents and then passes the data on as a deep link when a session callback is set. The
 * attribution and failure callbacks are empty.
 */
package app.analytics;

import android.content.ContextWrapper;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import app.config.AppsFlyerConfig;
import app.integration.MultiHandler;

public final class ConversionListener implements AppsFlyerConversionListener {
    public final ContextWrapper context;
    public final AppsFlyerConfig config;

    public ConversionListener(ContextWrapper contextWrapper, AppsFlyerConfig appsFlyerConfig) {
        this.context = contextWrapper;
        this.config = appsFlyerConfig;
    }

    @Override
    public final void onAppOpenAttribution(Map map) {
    }

    @Override
    public final void onAttributionFailure(String str) {
    }

    @Override
    public final void onConversionDataFail(String str) {
    }

    @Override
    public final void onConversionDataSuccess(Map map) {
        AppsFlyerEvents.init(this.context, this.config);
        // Any throwable from the deep-link handling is caught and dropped, so it never reaches the
        // SDK callback; init has already run by then.
        try {
            if (AppsFlyerEvents.sessionCallback != null) {
                MultiHandler.handleAppsFlyerDeepLink(map);
            }
        } catch (Throwable th) {
        }
    }
}
