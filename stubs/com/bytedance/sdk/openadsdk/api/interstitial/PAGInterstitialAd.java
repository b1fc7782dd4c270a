// Stand-in for Pangle's PAGInterstitialAd: a load answers "no fill".
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGAd;
import com.bytedance.sdk.openadsdk.api.PAGRequest;

public abstract class PAGInterstitialAd extends PAGAd {
    /**
     * The placement id and the request are ignored.
     */
    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGRequest.answerNoFill(listener);
    }

    public abstract void show(Activity activity);
}
