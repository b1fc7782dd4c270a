// Stand-in for Pangle's load callback base: a load ends in onAdLoaded or onError.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<Ad> {
    void onAdLoaded(Ad ad);

    void onError(int code, String message);
}
