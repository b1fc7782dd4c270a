// Stand-in for Google Mobile Ads' AppOpenAd: a load always answers "no fill".
package com.google.android.gms.ads.appopen;

import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public abstract class AppOpenAd {
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        AdLoadCallback.answerNoFill(callback);
    }

    /** A loaded ad's show; the stand-in never loads one. */
    public abstract void setFullScreenContentCallback(com.google.android.gms.ads.FullScreenContentCallback callback);

    public abstract void show(android.app.Activity activity);

    private com.google.android.gms.ads.OnPaidEventListener onPaidEventListener;

    /** The mediation source of a loaded ad; the stand-in's loads fill none. */
    public com.google.android.gms.ads.ResponseInfo getResponseInfo() { return null; }

    public void setOnPaidEventListener(com.google.android.gms.ads.OnPaidEventListener listener) { onPaidEventListener = listener; }
}
