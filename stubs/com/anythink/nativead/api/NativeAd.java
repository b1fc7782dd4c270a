// Stand-in for TopOn's native NativeAd: a loaded native ad. The stand-in never loads one.
package com.anythink.nativead.api;

public abstract class NativeAd {
    public abstract void destory();

    public abstract void setNativeEventListener(ATNativeEventExListener listener);

    public abstract void setDislikeCallbackListener(ATNativeDislikeListener listener);

    /** Puts the ad's own views, laid out by [layout], into [view]. */
    public abstract void renderAdContainer(ATNativeAdView view, android.view.View layout);

    /** Binds impressions and clicks to [view]. */
    public abstract void prepare(ATNativeAdView view);
}
