// Stand-in for com.appsflyer.AppsFlyerLib (the AppsFlyer attribution SDK, which fronts AppsFlyer's
// servers, not here), with the members the app calls. Nothing is sent and no attribution is ever
// reported: the customer id is kept and the events are logged.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String customerUserId;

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
}
