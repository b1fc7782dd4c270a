package app.ads3;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.nativead.NativeAdListener;

import java.util.HashSet;

import kotlin.Unit;

import app.async.AdScope;
import app.async.CoroutineLauncher;
import app.lang.Outcome;
import app.util.CommonUtils;

/**
 * Bridges native SDK callbacks to the loader; duplicate loads are rejected through the pending set
 * of service 22.
 */
public final class NativeAdLoadListener extends NativeAdListener {
    public final String adUnitId;
    public final TradplusNativeAd loader;

    public NativeAdLoadListener(String str, TradplusNativeAd tradplusNativeAd) {
        this.adUnitId = str;
        this.loader = tradplusNativeAd;
    }

    @Override
    public final void onAdLoadFailed(TPAdError tPAdError) {
        TradplusNativeAd tradplusNativeAd = this.loader;
        // A null error is reported as code 0 with a null message.
        tradplusNativeAd.onAdErrorEvent(tPAdError != null ? tPAdError.getErrorCode() : 0, tPAdError != null ? tPAdError.getErrorMsg() : null);
    }

    @Override
    public final void onAdLoaded(TPAdInfo tPAdInfo, TPBaseAd tPBaseAd) {
        ApiClient apiClient = ApiClient.instance;
        TradplusNativeAd tradplusNativeAd = this.loader;
        BaseAdapter service = apiClient.getService(22);
        TradPlusAdapter tradPlusAdapter = service instanceof TradPlusAdapter ? (TradPlusAdapter) service : null;
        // The check is keyed on adUnitId while registration below uses the loader's placementId.
        if (tradPlusAdapter != null && tradPlusAdapter.pendingListeners.contains(this.adUnitId)) {
            tradplusNativeAd.onAdErrorEvent(-10009, "ERROR_LOAD_TWICE_ERROR");
            return;
        }
        BaseAdapter service2 = apiClient.getService(22);
        TradPlusAdapter tradPlusAdapter2 = service2 instanceof TradPlusAdapter ? (TradPlusAdapter) service2 : null;
        if (tradPlusAdapter2 != null) {
            tradPlusAdapter2.pendingListeners.add(tradplusNativeAd.placementId);
        }
        // price is assigned before setRatio, so impressions later use it. A parse failure is
        // printed and the load still goes on.
        if (tPAdInfo != null) {
            Object priceOutcome;
            try {
                tradplusNativeAd.setRatio(tradplusNativeAd.price = AdUtils.parseAdInfo(tPAdInfo));
                priceOutcome = Unit.INSTANCE;
            } catch (Throwable th) {
                priceOutcome = CommonUtils.createFailure(th);
            }
            Throwable th2 = Outcome.exceptionOrNull(priceOutcome);
            if (th2 != null) {
                th2.printStackTrace();
            }
        }
        HashSet hashSet = AdUtils.seenIds;
        String str = tPAdInfo != null ? tPAdInfo.adNetworkId : null;
        // A missing network id maps through platformCode as "".
        if (str == null) {
            str = "";
        }
        tradplusNativeAd.setCount(AdUtils.platformCode(str));
        AdScope adScope = AdScope.INSTANCE;
        // The show coroutine is launched before the load report.
        CoroutineLauncher.launch(adScope, null, null, new ShowAdCoroutine(tradplusNativeAd, null, 4), 3);
        String str2 = this.adUnitId;
        // Reread here; a null adNetworkId again becomes "".
        if (tPAdInfo != null) {
            str = tPAdInfo.adNetworkId;
        }
        int platformCode = AdUtils.platformCode(str != null ? str : "");
        String extraData = tradplusNativeAd.extraData;
        Object launchOutcome;
        try {
            // A launch failure is captured and dropped so it does not abort the callback.
            launchOutcome = CoroutineLauncher.launch(adScope, null, null, new AdLoadReportCoroutine(str2, AdFormat.TYPE_NATIVE, extraData, platformCode, null), 3);
        } catch (Throwable th3) {
            launchOutcome = CommonUtils.createFailure(th3);
        }
        Outcome.exceptionOrNull(launchOutcome);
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
        // Evicted before the impression is reported, so the shown ad is not served from cache
        // again.
        tradplusNativeAd.evictFromCache();
        tradplusNativeAd.notifyShown();
        HashSet hashSet = AdUtils.seenIds;
        // Revenue uses the price stored at load time.
        tradplusNativeAd.onRewardEarned(AdUtils.toAdInfo(tradplusNativeAd.price, tPAdInfo));
    }

    @Override
    public final void onAdShowFailed(TPAdError tPAdError, TPAdInfo tPAdInfo) {
        TradplusNativeAd tradplusNativeAd = this.loader;
        // Eviction comes before the show error is reported.
        tradplusNativeAd.evictFromCache();
        tradplusNativeAd.notifyCodeAndMessage(tPAdError != null ? tPAdError.getErrorCode() : 0, tPAdError != null ? tPAdError.getErrorMsg() : null);
    }
}
