// Stand-in for TradPlus's TPReward: a load answers "no fill".
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;
import com.tradplus.ads.open.TPAd;

public class TPReward extends TPAd {
    private RewardAdListener listener;

    public TPReward(Context context, String adUnitId) {
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        answerNoFill(error -> {
            if (listener != null) {
                listener.onAdFailed(error);
            }
        });
    }

    /** Shows a loaded ad; the stand-in never loads one. */
    public void showAd(Activity activity, String sceneId) {
    }
}
