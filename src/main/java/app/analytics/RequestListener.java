/*
 * AppsFlyer request callback that starts AppsFlyerEvents with the stored context and config on
 * success; an error leaves AppsFlyerEvents untouched.
 */
package app.analytics;

import android.content.ContextWrapper;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import app.config.AppsFlyerConfig;

public final class RequestListener implements AppsFlyerRequestListener {
    public final ContextWrapper context;
    public final AppsFlyerConfig config;

    public RequestListener(ContextWrapper contextWrapper, AppsFlyerConfig appsFlyerConfig) {
        this.context = contextWrapper;
        this.config = appsFlyerConfig;
    }

    @Override
    public final void onError(int i, String str) {
    }

    @Override
    public final void onSuccess() {
        // Same init call as the conversion listener, so whichever callback fires runs init.
        AppsFlyerEvents.init(this.context, this.config);
    }
}
