// Stand-in for TradPlus's TPInterstitial: a load answers "no fill".
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;
import com.tradplus.ads.open.TPAd;

public class TPInterstitial extends TPAd {
    private InterstitialAdListener listener;

    public TPInterstitial(Context context, String adUnitId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        answerNoFill(error -> {
            if (listener != null) {
                listener.onAdFailed(error);
            }
        });
    }

    /** Shows a loaded ad; the stand-in never loads one. */
    public void showAd(Activity activity, String sceneId) {
    }
}
