// Stand-in for Pangle's ad interaction callbacks (shown, clicked, dismissed) of a loaded ad.
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
