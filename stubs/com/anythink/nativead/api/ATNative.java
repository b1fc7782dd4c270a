// Stand-in for TopOn's ATNative (a native placement's loader): a load answers "no fill".
package com.anythink.nativead.api;

import android.content.Context;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.NoFill;

public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(com.anythink.core.api.ATAdSourceStatusListener listener) {
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, null);
    }

    /** The loaded native ad, if any; the stand-in never loads one. */
    public NativeAd getNativeAd() {
        return null;
    }

    public void makeAdRequest() {
        NoFill.answer(error -> {
            if (listener != null) {
                listener.onNativeAdLoadFail(error);
            }
        });
    }
}
