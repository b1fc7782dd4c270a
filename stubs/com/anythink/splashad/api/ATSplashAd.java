// Stand-in for TopOn's ATSplashAd: a load answers "no fill".
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.NoFill;
import java.util.Map;

public class ATSplashAd {
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.listener = listener;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public boolean isAdReady() {
        return false;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, null);
    }

    /**
     * Always ends in onNoAdError and never times out, whatever timeout was given, unlike TopOn's,
     * which can fill or time out.
     */
    public void loadAd() {
        NoFill.answer(error -> {
            if (listener != null) {
                listener.onNoAdError(error);
            }
        });
    }

    /** Shows a loaded ad; the stand-in never loads one. */
    public void show(Activity activity, ViewGroup container) {
    }
}
