// Stand-in for Meta Audience Network's NativeBannerAd: a load answers "no fill", so it is never
// loaded.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    public NativeBannerAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        NoFill.answer(this, config.listener);
    }

    /**
     * Fixed at false here, because every load ends in no fill; the SDK's returns true once an ad
     * has loaded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
    }

    public static final class NativeLoadAdConfig {
        final AdListener listener;

        NativeLoadAdConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static final class NativeAdLoadConfigBuilder {
        private AdListener listener;

        /**
         * The bid is ignored.
         */
        public NativeAdLoadConfigBuilder withBid(String bid) {
            return this;
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
