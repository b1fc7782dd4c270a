// Stand-in for Pangle's PAGAppOpenAd: a load answers "no fill".
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGAd;
import com.bytedance.sdk.openadsdk.api.PAGRequest;

public abstract class PAGAppOpenAd extends PAGAd {
    /**
     * The placement id and the request are ignored.
     */
    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        PAGRequest.answerNoFill(listener);
    }

    public abstract void show(Activity activity);
}
