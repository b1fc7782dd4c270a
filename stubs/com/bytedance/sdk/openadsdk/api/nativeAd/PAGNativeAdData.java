// Stand-in for Pangle's PAGNativeAdData: the assets of a loaded native ad.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

public interface PAGNativeAdData {
    String getTitle();

    String getDescription();

    String getButtonText();

    View getMediaView();

    PAGImageItem getIcon();
}
