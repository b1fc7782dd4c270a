/*
 * Bridges TradPlus native ad callbacks to a TradplusNativeAd; load failures, clicks and closes
 * pass through, and a null error becomes code 0. On load, it refuses an ad unit already pending in
 * the TradPlus service. Otherwise it registers the unit, copies the extracted price into ecpm and
 * ratio, sets the network code, notifies the loader on the main thread, and launches a background
 * coroutine with the unit id and placement tag. Impressions and show failures both remove the ad
 * from the cache first. Then they report shown plus revenue, or the error.
 */
package app.ads3;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.nativead.NativeAdListener;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class NativeAdLoadListener extends NativeAdListener {
    public final String adUnitId;
    public final TradplusNativeAd loader;

    public NativeAdLoadListener(String adUnitId, TradplusNativeAd tradplusNativeAd) {
        this.adUnitId = adUnitId;
        this.loader = tradplusNativeAd;
    }

    @Override
    public final void onAdLoadFailed(TPAdError tPAdError) {
        TradplusNativeAd tradplusNativeAd = this.loader;
        tradplusNativeAd.onAdErrorEvent(tPAdError != null ? tPAdError.getErrorCode() : 0, tPAdError != null ? tPAdError.getErrorMsg() : null);
    }

    @Override
    public final void onAdLoaded(TPAdInfo tPAdInfo, TPBaseAd tPBaseAd) {
        ApiClient apiClient = ApiClient.instance;
        TradplusNativeAd tradplusNativeAd = this.loader;
        BaseAdapter service = apiClient.getService(22);
        TradPlusAdapter tradPlusAdapter = service instanceof TradPlusAdapter ? (TradPlusAdapter) service : null;
        // The check is keyed on this listener's adUnitId while registration below uses the loader's.
        if (tradPlusAdapter != null && tradPlusAdapter.pendingListeners.contains(this.adUnitId)) {
            // Returning here means no price, network code or loaded notice is set for the refused
            // load.
            tradplusNativeAd.onAdErrorEvent(-10009, "ERROR_LOAD_TWICE_ERROR");
            return;
        }
        BaseAdapter service2 = apiClient.getService(22);
        TradPlusAdapter tradPlusAdapter2 = service2 instanceof TradPlusAdapter ? (TradPlusAdapter) service2 : null;
        if (tradPlusAdapter2 != null) {
            tradPlusAdapter2.pendingListeners.add(tradplusNativeAd.getAdUnitId());
        }
        if (tPAdInfo != null) {
            try {
                // If extraction throws, the error is printed and skipped, so ecpm and ratio are
                // left unchanged and the load still goes on.
                tradplusNativeAd.setEcpm(AdUtils.extractRatio(tPAdInfo));
                tradplusNativeAd.setRatio(tradplusNativeAd.getEcpm());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        String adNetworkId = tPAdInfo != null ? tPAdInfo.adNetworkId : null;
        // Missing ad info or a null network id both become "" before networkCode is called.
        if (adNetworkId == null) {
            adNetworkId = "";
        }
        tradplusNativeAd.setCount(AdUtils.networkCode(adNetworkId));
        // The session hears of the load on Main, before the load report.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            tradplusNativeAd.notifyLoaded();
            return Unit.INSTANCE;
        });
        String listenerAdUnitId = this.adUnitId;
        if (tPAdInfo != null) {
            adNetworkId = tPAdInfo.adNetworkId;
        }
        // Gives the same code as setCount above: the reassignment can bring back a null id, which
        // is mapped to "" again.
        int platformCode = AdUtils.networkCode(adNetworkId != null ? adNetworkId : "");
        String extraData = tradplusNativeAd.getPlacementTag();
        try {
            // Any exception from launching is swallowed, so the loaded notice already sent stands.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BannerShowCoroutine(listenerAdUnitId, AdFormat.TYPE_NATIVE, extraData, platformCode, null));
        } catch (Throwable th3) {
        }
    }

    @Override
    public final void onAdClicked(TPAdInfo tPAdInfo) {
        this.loader.onAdClickedEvent();
    }

    @Override
    public final void onAdClosed(TPAdInfo tPAdInfo) {
        this.loader.onAdClosedEvent();
    }

    @Override
    public final void onAdImpression(TPAdInfo tPAdInfo) {
        TradplusNativeAd tradplusNativeAd = this.loader;
        // The ad leaves the cache before the shown or error notice, in both this callback and
        // onAdShowFailed.
        tradplusNativeAd.removeFromCache();
        tradplusNativeAd.notifyShown();
        // Revenue info pairs the ecpm stored at load time with this impression's info.
        tradplusNativeAd.onRewardEarned(AdUtils.toValuePair(tradplusNativeAd.getEcpm(), tPAdInfo));
    }

    @Override
    public final void onAdShowFailed(TPAdError tPAdError, TPAdInfo tPAdInfo) {
        TradplusNativeAd tradplusNativeAd = this.loader;
        tradplusNativeAd.removeFromCache();
        tradplusNativeAd.notifyCodeAndMessage(tPAdError != null ? tPAdError.getErrorCode() : 0, tPAdError != null ? tPAdError.getErrorMsg() : null);
    }
}
