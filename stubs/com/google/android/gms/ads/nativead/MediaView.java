// Stand-in for Google Mobile Ads' MediaView: the view a native ad's main picture or video plays in.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
