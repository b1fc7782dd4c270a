// Stand-in for Google Mobile Ads' NativeAdView: the layout a native ad is bound to.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private android.view.View headlineView;
    private android.view.View bodyView;
    private android.view.View callToActionView;
    private android.view.View iconView;
    private android.view.View advertiserView;
    private MediaView mediaView;

    public void setHeadlineView(android.view.View view) { headlineView = view; }
    public android.view.View getHeadlineView() { return headlineView; }
    public void setBodyView(android.view.View view) { bodyView = view; }
    public android.view.View getBodyView() { return bodyView; }
    public void setCallToActionView(android.view.View view) { callToActionView = view; }
    public android.view.View getCallToActionView() { return callToActionView; }
    public void setIconView(android.view.View view) { iconView = view; }
    public android.view.View getIconView() { return iconView; }
    public void setAdvertiserView(android.view.View view) { advertiserView = view; }
    public android.view.View getAdvertiserView() { return advertiserView; }
    public void setMediaView(MediaView view) { mediaView = view; }
    public MediaView getMediaView() { return mediaView; }

    /** The AdChoices overlay the SDK adds to a bound ad; the stand-in binds none, so there is none. */
    public android.view.View getAdChoicesView() { return null; }

    /**
     * Only keeps the ad; the library's view also registers its asset views with it for impression
     * and click tracking.
     */
    public void setNativeAd(NativeAd ad) { this.nativeAd = ad; }
    public void destroy() { nativeAd = null; }
}
