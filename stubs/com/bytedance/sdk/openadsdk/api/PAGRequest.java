// Stand-in for Pangle's ad request base, and the stand-in's one answer to every load: "no fill"
// (Pangle's code 20001), posted to the main thread as the SDK does.
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

public class PAGRequest {
    public static final int NO_FILL = 20001;

    private int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public static void answerNoFill(PAGLoadListener<?> listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_FILL, "no fill"));
        }
    }
}
