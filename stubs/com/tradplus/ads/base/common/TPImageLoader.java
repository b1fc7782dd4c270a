// Stand-in for TradPlus's TPImageLoader: loads a native ad's picture into a view, with Glide.
package com.tradplus.ads.base.common;

import android.widget.ImageView;
import com.bumptech.glide.Glide;

public final class TPImageLoader {
    private static final TPImageLoader INSTANCE = new TPImageLoader();

    private TPImageLoader() {
    }

    public static TPImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
