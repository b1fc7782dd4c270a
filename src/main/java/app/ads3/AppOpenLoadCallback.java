/*
 * Receives the result of an app-open ad load for one placement and feeds it back into the owning
 * AppOpenAdAdapter. A failure records the adapter's price with AdCacheStore when it is positive
 * and then forwards the error. A success stores the ad and its source id, prices the ad against
 * the placement's rolling average, sets the network code, reports the load and starts a
 * ShowAdCoroutine3 on GlobalScope. The owner's priceValue and adMarkup are read as they stand when
 * the callback fires.
 */
package app.ads3;

import admob.AdHelper;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import a6.DatabaseUtils;

import java.util.HashMap;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final String placement;
    public final AppOpenAdAdapter owner;

    public AppOpenLoadCallback(AppOpenAdAdapter appOpenAdAdapter, String placement) {
        super();
        this.owner = appOpenAdAdapter;
        this.placement = placement;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        AppOpenAdAdapter owner = this.owner;
        double priceValue = owner.priceValue;
        // A price at or below 1.0E-9 is treated as no price, so nothing is recorded for an
        // unpriced load before the error is forwarded.
        if (priceValue > 1.0E-9d) {
            HashMap map = AdCacheStore.cache;
            AdCacheStore.recordClick(priceValue, placement);
        }
        owner.onAdErrorEvent(loadAdError.getCode(), loadAdError.getMessage());
    }

    @Override
    public final void onAdLoaded(AppOpenAd loadedAd) {
        AppOpenAd appOpenAd = loadedAd;
        AppOpenAdAdapter owner = this.owner;
        owner.appOpenAd = appOpenAd;

        ResponseInfo responseInfo;
        AdapterResponseInfo loadedAdapterResponseInfo;
        String adSourceId;
        // A null at any step of the ad, response info, loaded adapter info or source id chain
        // leaves the id empty, so bidToken is never null after this.
        if (appOpenAd == null || (responseInfo = appOpenAd.getResponseInfo()) == null || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
            adSourceId = "";
        }

        owner.bidToken = adSourceId;
        HashMap map = RollingAverageStore.cache;
        double averageFor = RollingAverageStore.averageFor(placement);
        double price = owner.priceValue;
        // With a positive price the ratio is the larger of price and average: price 2.5 against
        // average 3.0 sets 3.0, and price 4.0 sets 4.0. Without a price, the average is used only
        // when it is positive; otherwise the ratio keeps its earlier value.
        if (price > 1.0E-9d) {
            AdCacheStore.recordRevenue(price, placement);
            owner.floorPrice = DatabaseUtils.roundPrice(owner.priceValue);
            double currentPrice = owner.priceValue;
            if (currentPrice > averageFor) {
                owner.setRatio(currentPrice);
            } else {
                owner.setRatio(averageFor);
            }
        } else if (averageFor > 1.0E-9d) {
            owner.setRatio(averageFor);
        }

        int networkCode = AdHelper.networkCode(owner.bidToken);
        // The network code is set on the owner before notifyLoaded, and the same code is derived
        // again for the show coroutine.
        owner.setCount(networkCode);
        owner.notifyLoaded();
        int networkCode2 = AdHelper.networkCode(owner.bidToken);
        AdFormat format = AdFormat.TYPE_OPEN;
        String adMarkup = owner.adMarkup;
        Object launchResult;
        // A failure to launch is caught and held in launchResult, so it never propagates back into
        // the ad SDK callback.
        try {
            launchResult = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowAdCoroutine3(appOpenAd, format, adMarkup, networkCode2, null));
        } catch (Throwable th) {
            launchResult = ResultKt.createFailure(th);
        }
    }
}
