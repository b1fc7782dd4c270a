// Stand-in for Google Mobile Ads' BaseAdView: the base of a banner view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    protected BaseAdView(Context context) {
        super(context);
    }

    /** The mediation source of a loaded banner; the stand-in's loads fill none. */
    public ResponseInfo getResponseInfo() { return null; }
}
