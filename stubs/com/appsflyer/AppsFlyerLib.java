// Stand-in for com.appsflyer.AppsFlyerLib (the AppsFlyer attribution SDK, which fronts AppsFlyer's
// servers, not here), with the members the app calls. Nothing is sent and no attribution is ever
// reported: the customer id is kept and the events are logged; a start is answered as accepted,
// with organic conversion data and no deep link, so the app takes its organic path; only a
// test's own call (handOverDeepLink) hands the app a deep link.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String customerUserId;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public void setCustomerIdAndLogSession(String customerUserId, Context context) {
        this.customerUserId = customerUserId;
        Log.i("AppsFlyerLib", "session of " + customerUserId + " (not sent)");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyerLib", eventName + " " + eventValues + " (not sent)");
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    /** A test's own call: hands the subscribed listener a deep link, as the SDK does when the app is opened through one. */
    public void handOverDeepLink(DeepLink deepLink) {
        if (deepLinkListener != null) deepLinkListener.onDeepLinking(new DeepLinkResult(deepLink, null));
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.i("AppsFlyerLib", "start (not sent)");
        if (listener != null) listener.onSuccess();
        if (conversionListener != null) {
            Map<String, Object> organic = new HashMap<>();
            organic.put("af_status", "Organic");
            conversionListener.onConversionDataSuccess(organic);
        }
        if (deepLinkListener != null) deepLinkListener.onDeepLinking(new DeepLinkResult(null, null));
    }
}
