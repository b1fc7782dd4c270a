/*
 * AdMob native ad listener that records a loaded ad on its NativeAdWrapper and later turns each
 * paid event into a reward. On load it registers a fresh instance of itself as the ad's paid-event
 * listener, stores the ad source id, prices the ad against the placement's rolling average,
 * reports the load and starts a ShowAdCoroutine3. On each paid event it converts the value with
 * the stored source id, records it with AdCacheStore when it differs from the ecpm saved at load,
 * and passes it to onRewardEarned. The load callback thus sets the adUnitId and ecpm that the paid
 * callback reads.
 */
package app.ads3;

import admob.AdHelper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

import a6.DatabaseUtils;

import java.util.HashMap;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

public final class NativeLoadListener implements NativeAd.OnNativeAdLoadedListener, OnPaidEventListener {
    public final NativeAdWrapper adapter;
    public final String placement;

    public NativeLoadListener(NativeAdWrapper nativeAdWrapper, String placement) {
        this.adapter = nativeAdWrapper;
        this.placement = placement;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdWrapper adapter = this.adapter;
        adapter.nativeAd = nativeAd;
        if (nativeAd != null) {
            // The paid listener shares the adapter and placement, so paid events land on the same
            // wrapper.
            nativeAd.setOnPaidEventListener(new NativeLoadListener(adapter, placement));
        }
        NativeAd nativeAd2 = adapter.nativeAd;
        ResponseInfo responseInfo;
        AdapterResponseInfo loadedAdapterResponseInfo;
        String adSourceId;
        // A missing link leaves an empty id, which onPaidEvent treats as unresolved and looks up
        // again.
        if (nativeAd2 == null || (responseInfo = nativeAd2.getResponseInfo()) == null || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
            adSourceId = "";
        }
        adapter.adUnitId = adSourceId;
        double averageFor = RollingAverageStore.averageFor(placement);
        double price = adapter.priceValue;
        // With a price the ratio is the larger of price and average, so price 0.5 and average 0.7
        // give 0.7. Otherwise a positive average is used, and otherwise the ratio stays unchanged.
        if (price > 1.0E-9d) {
            AdCacheStore.recordRevenue(price, placement);
            adapter.ecpm = DatabaseUtils.roundPrice(adapter.priceValue);
            double currentPrice = adapter.priceValue;
            if (currentPrice > averageFor) {
                adapter.setRatio(currentPrice);
            } else {
                adapter.setRatio(averageFor);
            }
        } else if (averageFor > 1.0E-9d) {
            adapter.setRatio(averageFor);
        }
        int networkCode = AdHelper.networkCode(adapter.adUnitId);
        adapter.setCount(networkCode);
        adapter.notifyLoaded();
        int networkCode2 = AdHelper.networkCode(adapter.adUnitId);
        AdFormat format = AdFormat.TYPE_NATIVE;
        String placementId = adapter.placementId;
        Object launchResult;
        try {
            // A failure to launch is caught and held in launchResult rather than thrown from the
            // listener.
            launchResult = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowAdCoroutine3(nativeAd, format, placementId, networkCode2, null));
        } catch (Throwable th) {
            launchResult = ResultKt.createFailure(th);
        }
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        String resolvedSourceId;
        NativeAdWrapper adapter = this.adapter;
        ValueCountPair valuePair;
        String cachedSourceId = adapter.adUnitId;
        // An empty cached id is resolved again from the ad and cached, and if it is still empty
        // the next paid event tries again.
        if (cachedSourceId.length() == 0) {
            NativeAd nativeAd = adapter.nativeAd;
            ResponseInfo responseInfo;
            AdapterResponseInfo loadedAdapterResponseInfo;
            if (nativeAd == null || (responseInfo = nativeAd.getResponseInfo()) == null || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null || (resolvedSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
                resolvedSourceId = "";
            }
            adapter.adUnitId = resolvedSourceId;
            valuePair = AdHelper.toValuePair(adValue, resolvedSourceId);
        } else {
            valuePair = AdHelper.toValuePair(adValue, cachedSourceId);
        }
        // Recorded only for a priced ad whose paid value rounds to something other than the ecpm
        // stored at load; equal rounded values are skipped.
        if (adapter.priceValue > 1.0E-9d && DatabaseUtils.roundPrice(valuePair.value) != adapter.ecpm) {
            HashMap map = AdCacheStore.cache;
            AdCacheStore.recordShow(valuePair.value, placement);
        }
        // The reward value is passed on for every paid event, whether or not it was recorded.
        adapter.onRewardEarned(valuePair);
    }
}
