// Stand-in for Google Mobile Ads' MobileAds: the ad SDK is not here, so registering a WebView for
// in-page ads links it to nothing.
package com.google.android.gms.ads;

import android.webkit.WebView;

public final class MobileAds {
    private MobileAds() {}

    public static void registerWebView(WebView webView) {
    }
}
