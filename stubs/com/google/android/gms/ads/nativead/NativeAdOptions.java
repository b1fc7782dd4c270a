// Stand-in for Google Mobile Ads' NativeAdOptions.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private final VideoOptions videoOptions;
    private final int adChoicesPlacement;

    private NativeAdOptions(VideoOptions videoOptions, int adChoicesPlacement) {
        this.videoOptions = videoOptions;
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public VideoOptions getVideoOptions() { return videoOptions; }

    public int getAdChoicesPlacement() { return adChoicesPlacement; }

    public static final class Builder {
        private VideoOptions videoOptions;
        /**
         * This stub has no ADCHOICES_ constants; 1 is the SDK's ADCHOICES_TOP_RIGHT, which is also
         * the SDK's default.
         */
        private int adChoicesPlacement = 1;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            this.adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() { return new NativeAdOptions(videoOptions, adChoicesPlacement); }
    }
}
