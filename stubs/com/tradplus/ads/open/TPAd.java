// Part of the TradPlus stand-in: what its ad objects share. A load answers "no fill" on the main
// thread, to the format's listener, and the all-layer listener hears that nothing loaded; no ad is
// ever ready.
package com.tradplus.ads.open;

import android.os.Handler;
import android.os.Looper;
import com.tradplus.ads.base.bean.TPAdError;
import java.util.Map;

public abstract class TPAd {
    protected LoadAdEveryLayerListener allAdLoadListener;

    public void setCustomParams(Map<String, Object> params) {
    }

    public void setDefaultConfig(String config) {
    }

    public void setAutoLoadCallback(boolean autoLoadCallback) {
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        this.allAdLoadListener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void onDestroy() {
    }

    /** Hands "no fill" to the format's listener (through failed) and the all-layer listener. */
    protected final void answerNoFill(java.util.function.Consumer<TPAdError> failed) {
        TPAdError error = new TPAdError(TPAdError.NO_FILL, "no fill");
        LoadAdEveryLayerListener all = allAdLoadListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (all != null) {
                all.onAdAllLoaded(false);
            }
            failed.accept(error);
        });
    }
}
