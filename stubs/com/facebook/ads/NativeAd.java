// Stand-in for Meta Audience Network's NativeAd: a load answers "no fill", so it is never loaded.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public NativeBannerAd.NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeBannerAd.NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeBannerAd.NativeLoadAdConfig config) {
        NoFill.answer(this, config.listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
    }
}
