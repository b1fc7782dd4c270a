/*
 * Facebook ads NativeAdListener that routes ad events to one of two adapters: the one-argument
 * constructor sets kind 0 for a NativeAdAdapter, and the two-argument one sets kind 1 for a
 * FbBannerAdapter. Clicks, impressions and errors are forwarded as they arrive. A load sets a
 * fixed count of 11 and then calls notifyLoaded, with no price handling, and media download events
 * do nothing.
 */
package app.ads3;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import amf.AdWorkerBase;

public final class NativeAdEventRouter implements NativeAdListener {
    public final int kind;
    /**
     * Cast on each event to the adapter type that kind selects.
     */
    public final AdWorkerBase target;

    public NativeAdEventRouter(String str, FbBannerAdapter fbBannerAdapter) {
        this.kind = 1;
        this.target = fbBannerAdapter;
    }

    private final void handleAdEvent(Ad ad) {
    }

    private final void handleAdEventAlt(Ad ad) {
    }

    public NativeAdEventRouter(NativeAdAdapter nativeAdAdapter) {
        this.kind = 0;
        this.target = nativeAdAdapter;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        switch (this.kind) {
            case 0:
                ((NativeAdAdapter) this.target).onAdClickedEvent();
                return;
            default:
                ((FbBannerAdapter) this.target).onAdClickedEvent();
                return;
        }
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        switch (this.kind) {
            case 0:
                NativeAdAdapter fbRewardedVideoAdapter = (NativeAdAdapter) this.target;
                fbRewardedVideoAdapter.setCount(11);
                fbRewardedVideoAdapter.notifyLoaded();
                return;
            default:
                FbBannerAdapter fbRewardedAdapter = (FbBannerAdapter) this.target;
                fbRewardedAdapter.setCount(11);
                fbRewardedAdapter.notifyLoaded();
                return;
        }
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        switch (this.kind) {
            case 0:
                NativeAdAdapter nativeAdAdapter = (NativeAdAdapter) this.target;
                // The SDK's error code and message are passed to onAdErrorEvent unchanged.
                int errorCode = adError.getErrorCode();
                String errorMessage = adError.getErrorMessage();
                nativeAdAdapter.onAdErrorEvent(errorCode, errorMessage);
                return;
            default:
                FbBannerAdapter fbBannerAdapter = (FbBannerAdapter) this.target;
                int errorCode2 = adError.getErrorCode();
                String errorMessage2 = adError.getErrorMessage();
                fbBannerAdapter.onAdErrorEvent(errorCode2, errorMessage2);
                return;
        }
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        switch (this.kind) {
            case 0:
                ((NativeAdAdapter) this.target).notifyShown();
                return;
            default:
                ((FbBannerAdapter) this.target).notifyShown();
                return;
        }
    }

    @Override
    public final void onMediaDownloaded(Ad ad) {
        // The switch has no cases, so nothing happens for either kind.
        switch (this.kind) {
        }
    }
}
