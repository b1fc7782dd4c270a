// Stand-in for the AppsFlyer SDK's deep-link listener interface (see AppsFlyerLib).
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
