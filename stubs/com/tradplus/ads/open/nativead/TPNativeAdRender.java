// Stand-in for TradPlus's TPNativeAdRender: the app's renderer of a loaded native ad, with the
// views it registers for clicks and assets.
package com.tradplus.ads.open.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TPNativeAdRender {
    private final ArrayList<View> clickViews = new ArrayList<>();
    private final Map<String, View> assetViews = new HashMap<>();

    public abstract ViewGroup createAdLayoutView();

    public abstract ViewGroup renderAdView(TPNativeAdView view);

    public List<View> getClickViews() {
        return clickViews;
    }

    private void register(String asset, View view, boolean clickable) {
        assetViews.put(asset, view);
        if (clickable) {
            clickViews.add(view);
        }
    }

    public void setImageView(View view, boolean clickable) { register("image", view, clickable); }

    public void setIconView(View view, boolean clickable) { register("icon", view, clickable); }

    public void setTitleView(TextView view, boolean clickable) { register("title", view, clickable); }

    public void setSubTitleView(TextView view, boolean clickable) { register("subtitle", view, clickable); }

    public void setCallToActionView(TextView view, boolean clickable) { register("cta", view, clickable); }
}
