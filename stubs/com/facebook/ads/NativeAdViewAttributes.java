// Stand-in for Meta Audience Network's NativeAdViewAttributes: the colours of a rendered native ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAdViewAttributes {
    int backgroundColor;
    /**
     * Kept but never read in this stub; only the background colour reaches a rendered view.
     */
    int titleTextColor;
    int descriptionTextColor;
    int buttonBorderColor;
    int buttonTextColor;
    int buttonColor;

    public NativeAdViewAttributes(Context context) {
    }

    public NativeAdViewAttributes setBackgroundColor(int color) { backgroundColor = color; return this; }

    public NativeAdViewAttributes setTitleTextColor(int color) { titleTextColor = color; return this; }

    public NativeAdViewAttributes setDescriptionTextColor(int color) { descriptionTextColor = color; return this; }

    public NativeAdViewAttributes setButtonBorderColor(int color) { buttonBorderColor = color; return this; }

    public NativeAdViewAttributes setButtonTextColor(int color) { buttonTextColor = color; return this; }

    public NativeAdViewAttributes setButtonColor(int color) { buttonColor = color; return this; }
}
