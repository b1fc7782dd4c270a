// Stand-in for Pangle's PAGBannerAd: a load answers "no fill".
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import com.bytedance.sdk.openadsdk.api.PAGAd;
import com.bytedance.sdk.openadsdk.api.PAGRequest;

public abstract class PAGBannerAd extends PAGAd {
    /**
     * Always answers no fill, whatever the placement, unlike Pangle's, which can load a banner.
     */
    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGRequest.answerNoFill(listener);
    }

    public abstract View getBannerView();

    public abstract void destroy();
}
