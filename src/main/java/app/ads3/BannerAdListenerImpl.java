/*
 * Passes TradPlus banner callbacks on to a TradPlusBannerAd. On a load it rejects a second load
 * for a placement already held in service 22's pendingListeners set. Otherwise it records the ad
 * unit there, refreshes the ratio and network code, and posts notifyLoaded to the main dispatcher.
 * It then launches a BannerShowCoroutine to build a report. Impressions and show failures remove
 * the cached entry before notifying. A missing error object is forwarded as code 0 with a null
 * message.
 */
package app.ads3;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class BannerAdListenerImpl extends BannerAdListener {
    public final TradPlusBannerAd adHandler;
    public final String placementId;

    public BannerAdListenerImpl(String placementId, TradPlusBannerAd adHandler) {
        this.placementId = placementId;
        this.adHandler = adHandler;
    }

    @Override
    public final void onAdClicked(TPAdInfo info) {
        this.adHandler.onAdClickedEvent();
    }

    @Override
    public final void onAdClosed(TPAdInfo info) {
        this.adHandler.onAdClosedEvent();
    }

    @Override
    public final void onAdImpression(TPAdInfo info) {
        TradPlusBannerAd tradPlusBannerAd = this.adHandler;
        tradPlusBannerAd.removeCachedAd();
        tradPlusBannerAd.notifyShown();
        // The ratio stored during onAdLoaded is paired with this impression's info, and the pair
        // reaches onRewardEarned after notifyShown.
        ValueCountPair adInfo = AdUtils.toValuePair(tradPlusBannerAd.ratio, info);
        tradPlusBannerAd.onRewardEarned(adInfo);
    }

    @Override
    public final void onAdLoadFailed(TPAdError error) {
        this.adHandler.onAdErrorEvent(error != null ? error.getErrorCode() : 0, error != null ? error.getErrorMsg() : null);
    }

    @Override
    public final void onAdLoaded(TPAdInfo info) {
        ApiClient apiClient = ApiClient.instance;
        BaseAdapter service = apiClient.getService(22);
        boolean isTradPlus = service instanceof TradPlusAdapter;
        TradPlusBannerAd tradPlusBannerAd = this.adHandler;
        if (isTradPlus) {
            Set pendingListeners = ((TradPlusAdapter) service).pendingListeners;
            String ownPlacementId = this.placementId;
            // The duplicate check looks up this listener's placementId, while the add below uses
            // the handler's adUnit, so a repeat load is caught only when those two strings are
            // equal.
            if (pendingListeners.contains(ownPlacementId)) {
                tradPlusBannerAd.onAdErrorEvent(-10009, "ERROR_LOAD_TWICE_ERROR");
                return;
            }
        }
        tradPlusBannerAd.getClass();
        BaseAdapter service2 = apiClient.getService(22);
        if (service2 instanceof TradPlusAdapter) {
            Set pendingListeners2 = ((TradPlusAdapter) service2).pendingListeners;
            String adUnit = tradPlusBannerAd.adUnit;
            pendingListeners2.add(adUnit);
        }
        if (info != null) {
            // A failure in extractRatio is only printed; the earlier ratio stays in place and the
            // load still completes.
            try {
                double adInfoParsed = AdUtils.extractRatio(info);
                tradPlusBannerAd.ratio = adInfoParsed;
                tradPlusBannerAd.setRatio(adInfoParsed);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        String adNetworkId = info != null ? info.adNetworkId : null;
        // A missing network id becomes "" before networkCode maps it, and the same is done again
        // for the report below.
        if (adNetworkId == null) {
            adNetworkId = "";
        }
        tradPlusBannerAd.setCount(AdUtils.networkCode(adNetworkId));
        // The session hears of the load on Main.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            tradPlusBannerAd.notifyLoaded();
            return Unit.INSTANCE;
        });
        String showPlacementId = this.placementId;
        String networkId = info != null ? info.adNetworkId : null;
        if (networkId == null) {
            networkId = "";
        }
        int networkType = AdUtils.networkCode(networkId);
        AdFormat adFormat = AdFormat.TYPE_BANNER;
        String placement = tradPlusBannerAd.placement;
        try {
            // The arguments follow the constructor's order: the listener's placementId becomes
            // target, the handler's placement becomes placementId, and the network code becomes
            // sizeCode. The coroutine runs on Dispatchers.Default under GlobalScope, and any
            // exception raised by launch is swallowed.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BannerShowCoroutine(showPlacementId, adFormat, placement, networkType, null));
        } catch (Throwable th2) {
        }
    }

    @Override
    public final void onAdShowFailed(TPAdError error, TPAdInfo info) {
        TradPlusBannerAd tradPlusBannerAd = this.adHandler;
        tradPlusBannerAd.removeCachedAd();
        // The cached entry is removed before the error is forwarded, so a later load of this unit
        // is not rejected as a repeat.
        tradPlusBannerAd.notifyCodeAndMessage(error != null ? error.getErrorCode() : 0, error != null ? error.getErrorMsg() : null);
    }
}
