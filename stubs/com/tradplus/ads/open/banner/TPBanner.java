// Stand-in for TradPlus's TPBanner: a load answers "no fill" and the view stays empty.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import java.util.Map;

public class TPBanner extends FrameLayout {
    private BannerAdListener listener;
    private LoadAdEveryLayerListener allAdLoadListener;

    public TPBanner(Context context) {
        super(context);
    }

    public void setDefaultConfig(String adUnitId, String config) {
    }

    public void setCustomParams(Map<String, Object> params) {
    }

    public void setAutoLoadCallback(boolean autoLoadCallback) {
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        this.allAdLoadListener = listener;
    }

    public void closeAutoShow() {
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Whatever the unit id, this posts one no-fill answer, and a listener that onDestroy clears
     * before that answer runs hears nothing.
     */
    public void loadAd(String adUnitId) {
        TPAdError error = new TPAdError(TPAdError.NO_FILL, "no fill");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (allAdLoadListener != null) {
                allAdLoadListener.onAdAllLoaded(false);
            }
            if (listener != null) {
                listener.onAdLoadFailed(error);
            }
        });
    }

    /** Shows a loaded banner; the stand-in never loads one. */
    public void showAd() {
    }

    public void onDestroy() {
        listener = null;
    }
}
