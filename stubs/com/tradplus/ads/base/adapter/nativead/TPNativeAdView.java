// Stand-in for TradPlus's TPNativeAdView: the assets of a loaded native ad that a renderer places.
package com.tradplus.ads.base.adapter.nativead;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * No field is ever set here, so every getter returns null.
 */
public class TPNativeAdView {
    private View mediaView;
    private Drawable mainImage;
    private String mainImageUrl;
    private Drawable iconImage;
    private String iconImageUrl;
    private String title;
    private String subTitle;
    private String callToAction;

    public View getMediaView() { return mediaView; }

    public Drawable getMainImage() { return mainImage; }

    public String getMainImageUrl() { return mainImageUrl; }

    public Drawable getIconImage() { return iconImage; }

    public String getIconImageUrl() { return iconImageUrl; }

    public String getTitle() { return title; }

    public String getSubTitle() { return subTitle; }

    public String getCallToAction() { return callToAction; }
}
