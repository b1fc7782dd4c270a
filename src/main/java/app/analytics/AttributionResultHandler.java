/*
 * Reacts to an identity result by starting AppsFlyer event setup, optionally passing the result's
 * customer id to AppsFlyer first. The mode fixed at construction picks the branch, and the context
 * and config are only forwarded to AppsFlyerEvents.init.
 */
package app.analytics;

import android.content.ContextWrapper;

import com.appsflyer.AppsFlyerLib;

import app.identity.AttributionData;
import app.config.AppsFlyerConfig;

public final class AttributionResultHandler {
    public final int mode;
    public final ContextWrapper context;
    public final AppsFlyerConfig config;

    public AttributionResultHandler(ContextWrapper contextWrapper, AppsFlyerConfig appsFlyerConfig, int i) {
        this.mode = i;
        this.context = contextWrapper;
        this.config = appsFlyerConfig;
    }

    public final void handleResult(AttributionData attributionData) {
        switch (this.mode) {
            // In mode 0 the customer id is set and a session logged before init runs; any other
            // mode value goes straight to init without touching the id.
            case 0:
                AppsFlyerLib instance = AppsFlyerLib.getInstance();
                String customerId = attributionData.customerId;
                instance.setCustomerIdAndLogSession(customerId, this.context);
                AppsFlyerEvents.INSTANCE.init(this.context, this.config);
                break;
            default:
                AppsFlyerEvents.INSTANCE.init(this.context, this.config);
                break;
        }
    }
}
