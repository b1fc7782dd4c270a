/*
 * Receives the result of one interstitial load for an InterstitialAdapter2 and feeds it back into
 * that adapter. On failure it records the bid price against the ad unit, when there is one, and
 * forwards the error code and message. On success it stores the ad and its ad source id and
 * records revenue. It then sets the adapter's ratio from the bid price or the unit's rolling
 * average, notifies the adapter, and launches a coroutine with the ad, format, placement and
 * network code.
 */
package app.ads3;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import a6.DatabaseUtils;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import admob.AdHelper;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdapter2 owner;
    public final String adUnitId;

    public InterstitialLoadCallback(InterstitialAdapter2 adapter, String adUnit) {
        this.owner = adapter;
        this.adUnitId = adUnit;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Prices at or below 1e-09 count as no bid, which avoids comparing a double exactly with
        // zero.
        if (owner.price > 1e-09) {
            AdCacheStore.recordClick(owner.price, adUnitId);
        }
        owner.onAdErrorEvent(error.getCode(), error.getMessage());
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        owner.interstitialAd = ad;
        ResponseInfo response;
        String sourceId = "";
        if (ad != null && (response = ad.getResponseInfo()) != null) {
            AdapterResponseInfo adapterResp = response.getLoadedAdapterResponseInfo();
            if (adapterResp != null) {
                sourceId = adapterResp.getAdSourceId();
            }
        }
        // getAdSourceId can hand back null, so it is normalised to an empty string before being
        // stored.
        if (sourceId == null) {
            sourceId = "";
        }
        owner.unitId = sourceId;

        double storedPrice = RollingAverageStore.averageFor(adUnitId);
        if (owner.price > 1e-09) {
            AdCacheStore.recordRevenue(owner.price, adUnitId);
            owner.priceFactor = DatabaseUtils.roundPrice(owner.price);
            // The ratio takes the higher of the bid price and the stored average: price 0.8 with
            // average 1.2 gives setRatio(1.2), and price 1.5 gives setRatio(1.5). With no bid it
            // falls back to a positive average, and if both are zero the ratio is left unchanged.
            if (owner.price > storedPrice) {
                owner.setRatio(owner.price);
            } else {
                owner.setRatio(storedPrice);
            }
        } else if (storedPrice > 1e-09) {
            owner.setRatio(storedPrice);
        }

        owner.setCount(AdHelper.networkCode(owner.unitId));
        owner.notifyLoaded();
        int priority = AdHelper.networkCode(owner.unitId);
        String placement = owner.placement;
        Object result;
        try {
            result = BuildersKt.launch(
                    GlobalScope.INSTANCE,
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new ShowAdCoroutine3(ad, AdFormat.TYPE_INTER, placement, priority, null)
            );
        } catch (Throwable t) {
            // A failure to launch is caught and wrapped, so onAdLoaded does not throw back into
            // the ads SDK after the adapter has already been notified.
            result = ResultKt.createFailure(t);
        }
    }
}
