/*
 * Receives the Google Mobile Ads result for one rewarded load started by RewardedLoadCoroutine and
 * writes it into the adapter. A failure records the adapter's price if positive and forwards the
 * error. A success stores the ad and its source id, sets ratio and count, notifies the adapter and
 * starts a show coroutine.
 */
package app.ads3;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import admob.AdHelper;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final String adUnitId;
    public final RewardedAdAdapter adapter;

    public RewardedLoadCallback(RewardedAdAdapter rewardedAdapter, String str) {
        this.adUnitId = str;
        this.adapter = rewardedAdapter;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        RewardedAdAdapter rewardedAdapter = this.adapter;
        double d = rewardedAdapter.ecpm;
        // Only a price above 1e-9 is recorded on failure; the error code and message are forwarded
        // either way.
        if (d > 1.0E-9d) {
            AdCacheStore.recordClick(d, this.adUnitId);
        }
        rewardedAdapter.onAdErrorEvent(loadAdError.getCode(), loadAdError.getMessage());
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        RewardedAdAdapter rewardedAdapter = this.adapter;
        rewardedAdapter.rewardedAd = rewardedAd;
        ResponseInfo responseInfo;
        AdapterResponseInfo loadedAdapterResponseInfo;
        String adSourceId;
        // A null at any step, from rewardedAd through response info and loaded adapter info to the
        // source id, gives an empty adSourceId instead of a NullPointerException.
        if (rewardedAd == null || (responseInfo = rewardedAd.getResponseInfo()) == null
                || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null
                || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
            adSourceId = "";
        }
        rewardedAdapter.adSourceId = adSourceId;
        String unitId = this.adUnitId;
        // Ratio rule: with a positive own price the higher of own price and average wins, so 2.5
        // against 3.0 sets 3.0; with no own price the average is used if positive; otherwise no
        // ratio is set.
        double averageEcpm = RollingAverageStore.averageFor(unitId);
        double d = rewardedAdapter.ecpm;
        if (d > 1.0E-9d) {
            AdCacheStore.recordRevenue(d, unitId);
            double currentEcpm = rewardedAdapter.ecpm;
            if (currentEcpm > averageEcpm) {
                rewardedAdapter.setRatio(currentEcpm);
            } else {
                rewardedAdapter.setRatio(averageEcpm);
            }
        } else if (averageEcpm > 1.0E-9d) {
            rewardedAdapter.setRatio(averageEcpm);
        }
        // Ratio and count are set before notifyLoaded, and the network code comes from the
        // adSourceId stored above.
        rewardedAdapter.setCount(AdHelper.networkCode(rewardedAdapter.adSourceId));
        rewardedAdapter.notifyLoaded();
        int networkCode = AdHelper.networkCode(rewardedAdapter.adSourceId);
        AdFormat adFormat = AdFormat.TYPE_REWARD;
        String placement = rewardedAdapter.placement;
        // Launch failures are captured as a failed result instead of propagating.
        Object launchResult;
        try {
            // The show coroutine runs on GlobalScope with the loaded ad, the reward format, the
            // placement and the network code.
            launchResult = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowAdCoroutine3(rewardedAd, adFormat, placement, networkCode, null));
        } catch (Throwable th) {
            launchResult = ResultKt.createFailure(th);
        }
    }
}
