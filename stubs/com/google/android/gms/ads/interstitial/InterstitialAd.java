// Stand-in for Google Mobile Ads' InterstitialAd: a load always answers "no fill".
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        com.google.android.gms.ads.AdLoadCallback.answerNoFill(callback);
    }
}
