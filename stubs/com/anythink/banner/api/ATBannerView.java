// Stand-in for TopOn's ATBannerView: a load answers "no fill" and the view stays empty.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.NoFill;
import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, null);
    }

    public void destroy() {
    }

    /**
     * Always posts no fill to the main thread; local extras and the source listener are dropped,
     * unlike TopOn's, which requests ads and can fill.
     */
    public void loadAd() {
        NoFill.answer(error -> {
            if (listener != null) {
                listener.onBannerFailed(error);
            }
        });
    }
}
