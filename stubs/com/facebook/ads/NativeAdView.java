// Stand-in for Meta Audience Network's NativeAdView: renders a loaded native ad in the SDK's template.
// The stand-in never loads one, so what it renders is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView {
    private NativeAdView() {
    }

    public static View render(Context context, NativeAd ad) {
        return new FrameLayout(context);
    }
}
