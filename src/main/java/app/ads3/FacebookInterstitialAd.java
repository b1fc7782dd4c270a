/*
 * Loads and shows an Audience Network interstitial: reportEvent builds a new InterstitialAd for
 * the given placement and starts a bid-based load whose callbacks go to
 * FacebookInterstitialListener, showInterstitial displays it, and destroy releases it. The single
 * interstitialAd field is the shared state, replaced on each reportEvent and cleared by destroy.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.InterstitialAd;

import java.util.HashMap;

import app.helper.AppUtils;

public final class FacebookInterstitialAd extends BaseAdAdapter {
    public InterstitialAd interstitialAd;

    @Override
    public final boolean showInterstitial(Activity activity) {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd == null) {
            return false;
        }
        if (interstitialAd != null) {
            interstitialAd.show();
        }
        return true;
    }

    @Override
    public final void destroy() {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Clearing the field after destroy makes a later showInterstitial return false instead of
        // touching a destroyed ad.
        this.interstitialAd = null;
    }

    @Override
    public final boolean isReady() {
        return this.interstitialAd == null;
    }

    /**
     * placementId is the placement id for a new InterstitialAd on each call. A missing "smjc1d3Z" entry
     * becomes the text "null" through String.valueOf.
     */
    @Override
    public final void reportEvent(String placementId, HashMap params) {
        Object objZ = params.get("y5b2");
        if (objZ != null) {
            objZ.toString();
        }
        Context appContext = AppUtils.getAppContext();
        InterstitialAd interstitialAd = new InterstitialAd(appContext, placementId);
        this.interstitialAd = interstitialAd;
        // Any exception thrown while building or starting the load is reported as error -10007
        // instead of reaching the caller.
        try {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                    .withBid(String.valueOf(params.get("smjc1d3Z")))
                    .withAdListener(new FacebookInterstitialListener(this)).build());
        } catch (Throwable th) {
            onAdErrorEvent(-10007, "ERROR_LOAD_EXCEPTION");
        }
    }

    /**
     * Loading happens in reportEvent, so this override does nothing.
     */
    @Override
    public final void loadAd() {
    }

    public FacebookInterstitialAd(Object obj, int i) {
        super(obj, i);
    }
}
