// Stand-in for TradPlus's TPNative: a load answers "no fill".
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.view.ViewGroup;
import com.tradplus.ads.open.TPAd;

public class TPNative extends TPAd {
    private NativeAdListener listener;

    public TPNative(Context context, String adUnitId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        answerNoFill(error -> {
            if (listener != null) {
                listener.onAdLoadFailed(error);
            }
        });
    }

    /** Shows a loaded ad; the stand-in never loads one. */
    public void showAd(ViewGroup container, TPNativeAdRender render, String sceneId) {
    }
}
