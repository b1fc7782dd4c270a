// Stand-in for Pangle's PAGRewardedAd: a load answers "no fill".
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGAd;
import com.bytedance.sdk.openadsdk.api.PAGRequest;

public abstract class PAGRewardedAd extends PAGAd {
    /**
     * The placement id and the request are ignored.
     */
    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGRequest.answerNoFill(listener);
    }

    public abstract void show(Activity activity);
}
