// Stand-in for Google Mobile Ads' MobileAds: the ad SDK is not here, so its start, its sound settings and
// registering a WebView for in-page ads do nothing.
package com.google.android.gms.ads;

import android.webkit.WebView;

public final class MobileAds {
    private MobileAds() {}

    public static void registerWebView(WebView webView) {
    }

    /** Starts the SDK; the stand-in has no SDK to start, and its loads answer "no fill". */
    public static void initialize(android.content.Context context) {
    }

    public static void setAppMuted(boolean muted) {
    }

    public static void setAppVolume(float volume) {
    }
}
