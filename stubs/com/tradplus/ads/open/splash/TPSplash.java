// Stand-in for TradPlus's TPSplash: a load answers "no fill".
package com.tradplus.ads.open.splash;

import android.content.Context;
import android.view.ViewGroup;
import com.tradplus.ads.open.TPAd;

public class TPSplash extends TPAd {
    private SplashAdListener listener;

    public TPSplash(Context context, String adUnitId) {
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(ViewGroup container) {
        answerNoFill(error -> {
            if (listener != null) {
                listener.onAdLoadFailed(error);
            }
        });
    }

    /** Shows a loaded ad; the stand-in never loads one. */
    public void showAd(ViewGroup container) {
    }

    public void showAd() {
    }
}
