package app.ads3;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import app.flow.scope.AdScope;
import app.flow.scope.CoroutineLauncher;
import app.result.AppConstants;
import app.result.ResultCompanion;
import app.util.CommonUtils;

/**
 * Forwards TradPlus banner callbacks to the TradPlusBannerAd that owns this placement.
 */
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
        this.adHandler.notifyClosed();
    }

    /**
     * Impression first drops the placement from the loaded set. Revenue is then reported using the
     * ratio parsed when the ad loaded.
     */
    @Override
    public final void onAdImpression(TPAdInfo info) {
        TradPlusBannerAd tradPlusBannerAd = this.adHandler;
        tradPlusBannerAd.removeCachedAd();
        tradPlusBannerAd.notifyShown();
        HashSet hashSet = AdUtils.loadedSet;
        AdInfo2 adInfo = AdUtils.createAdInfo(tradPlusBannerAd.ratio, info);
        tradPlusBannerAd.reportRevenue(adInfo);
    }

    @Override
    public final void onAdLoadFailed(TPAdError error) {
        // A null error is reported as code 0 with a null message.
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
            String str = this.placementId;
            // A load for a placement already in the loaded set is reported as failure -10009 and
            // goes no further. The check reads placementId while the add uses adUnit, so both must
            // name the same unit.
            if (pendingListeners.contains(str)) {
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
            Object parseResult;
            // A parse failure is printed and swallowed, and ratio keeps its earlier value.
            try {
                ResultCompanion marker = AppConstants.marker;
                AdInfo2 adInfoParsed = AdUtils.parseAdInfo(info);
                tradPlusBannerAd.ratio = adInfoParsed;
                tradPlusBannerAd.setAdInfo(adInfoParsed);
                parseResult = Unit.INSTANCE;
            } catch (Throwable th) {
                ResultCompanion marker2 = AppConstants.marker;
                parseResult = CommonUtils.createFailure(th);
            }
            Throwable e3 = AppConstants.exceptionOrNull(parseResult);
            if (e3 != null) {
                e3.printStackTrace();
            }
        }
        HashSet hashSet = AdUtils.loadedSet;
        String adNetworkId = info != null ? info.adNetworkId : null;
        // A missing network id is mapped as the empty string.
        if (adNetworkId == null) {
            adNetworkId = "";
        }
        tradPlusBannerAd.setAdNetwork(AdUtils.toNetworkType(adNetworkId));
        CoroutineLauncher.launch(AdScope.instance, null, null, new ShowAdCoroutine(tradPlusBannerAd, null, 13), 3);
        String str2 = this.placementId;
        String str3 = info != null ? info.adNetworkId : null;
        if (str3 == null) {
            str3 = "";
        }
        int networkType = AdUtils.toNetworkType(str3);
        AdFormat b = AdFormat.TYPE_BANNER;
        String placement = tradPlusBannerAd.placement;
        Object launchResult;
        // A failure to launch reporting is caught and ignored, so this callback still returns
        // normally.
        try {
            ResultCompanion marker3 = AppConstants.marker;
            launchResult = CoroutineLauncher.launch(AdScope.instance, null, null, new BannerShowCoroutine(str2, b, placement, networkType, null), 3);
        } catch (Throwable th2) {
            ResultCompanion marker4 = AppConstants.marker;
            launchResult = CommonUtils.createFailure(th2);
        }
        AppConstants.exceptionOrNull(launchResult);
    }

    @Override
    public final void onAdShowFailed(TPAdError error, TPAdInfo info) {
        TradPlusBannerAd tradPlusBannerAd = this.adHandler;
        // A failed show also clears the loaded entry, so a later load of this placement is
        // accepted.
        tradPlusBannerAd.removeCachedAd();
        tradPlusBannerAd.notifyShowFailed(error != null ? error.getErrorCode() : 0, error != null ? error.getErrorMsg() : null);
    }
}
