/*
 * Forwards Audience Network interstitial callbacks to the owning FacebookInterstitialAd, turning
 * clicks, loads, errors, dismissals and impressions into the owner's event methods.
 */
package app.ads3;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import amf.AdWorkerBase;

public final class FacebookInterstitialListener implements InterstitialAdListener {
    public final FacebookInterstitialAd owner;

    public FacebookInterstitialListener(FacebookInterstitialAd facebookInterstitialAd) {
        this.owner = facebookInterstitialAd;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        this.owner.onAdClickedEvent();
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        AdWorkerBase adWorkerBase = this.owner;
        // The count is set before notifyLoaded, so the new value is already in place when the
        // owner is told the ad loaded.
        adWorkerBase.setCount(11);
        adWorkerBase.notifyLoaded();
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        // The SDK's numeric code and message are passed through unchanged to the owner's error
        // handling.
        this.owner.onAdErrorEvent(adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        this.owner.onAdClosedEvent();
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * The impression callback, not onInterstitialDisplayed, is what marks the ad as shown.
     */
    @Override
    public final void onLoggingImpression(Ad ad) {
        this.owner.notifyShown();
    }
}
