/*
 * TradPlus splash listener for one placement that drives a TradPlusSplashAdapter through load,
 * impression, click, close and failure. A load is refused as a duplicate when the TradPlusAdapter
 * from ApiClient service 22 already lists the placement. Otherwise an ad with a source id adds a
 * pending entry, sets the ratio and network code, reports the load on the main dispatcher and
 * starts a BannerShowCoroutine, while an ad without one fails. The ratio stored at load is reused
 * at impression to build the reward value, and a close tears down the splash views the adapter
 * holds.
 */
package app.ads3;

import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.splash.SplashAdListener;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class SplashLoadListener extends SplashAdListener {

    public final String placement;
    public final TradPlusSplashAdapter owner;

    public SplashLoadListener(TradPlusSplashAdapter owner, String placement) {
        this.owner = owner;
        this.placement = placement;
    }

    @Override
    public final void onAdClicked(TPAdInfo tPAdInfo) {
        this.owner.onAdClickedEvent();
    }

    @Override
    public final void onAdClosed(TPAdInfo tPAdInfo) {
        TradPlusSplashAdapter splashAdAdapter = this.owner;
        // Teardown needs both containers: the splash view is emptied and detached, then both
        // references are cleared so a second close skips this block. The close event is sent in
        // either case.
        if (splashAdAdapter.contentContainer != null && splashAdAdapter.splashContainer != null) {
            ViewGroup container = splashAdAdapter.splashContainer;
            container.removeAllViews();
            ViewGroup parent = splashAdAdapter.contentContainer;
            if (parent != null) {
                parent.removeView(splashAdAdapter.splashContainer);
            }
            splashAdAdapter.contentContainer = null;
            splashAdAdapter.splashContainer = null;
        }
        splashAdAdapter.onAdClosedEvent();
    }

    @Override
    public final void onAdImpression(TPAdInfo tPAdInfo) {
        TradPlusSplashAdapter splashAdAdapter = this.owner;

        // The cached splash is cleared before the impression is reported.
        splashAdAdapter.clearCachedSplash();
        splashAdAdapter.notifyShown();

        // Uses the ratio stored by onAdLoaded, so an impression with no earlier load uses whatever
        // ratio the adapter already held.
        ValueCountPair valuePair = AdUtils.toValuePair(splashAdAdapter.ratio, tPAdInfo);
        splashAdAdapter.onRewardEarned(valuePair);
    }

    @Override
    public final void onAdLoadFailed(TPAdError tPAdError) {
        // A null error is reported as code 0 with a null message.
        int code = tPAdError != null ? tPAdError.getErrorCode() : 0;
        String errorMsg = tPAdError != null ? tPAdError.getErrorMsg() : null;
        this.owner.onAdErrorEvent(code, errorMsg);
    }

    @Override
    public final void onAdLoaded(TPAdInfo tPAdInfo, TPBaseAd tPBaseAd) {

        BaseAdapter service22 = ApiClient.instance.getService(22);
        TradPlusSplashAdapter splashAdAdapter = this.owner;
        // A load is accepted only if service 22 is not a TradPlusAdapter or its pendingListeners
        // lacks this placement; otherwise it fails with -10009.
        if (!(service22 instanceof TradPlusAdapter) || !((TradPlusAdapter) service22).pendingListeners.contains(this.placement)) {
            String adSourceId = tPAdInfo != null ? tPAdInfo.adSourceId : null;

            // A missing or empty source id counts as a failed load, which is handled after this
            // block.
            if (adSourceId != null && adSourceId.length() != 0) {
                BaseAdapter service222 = ApiClient.instance.getService(22);
                if (service222 instanceof TradPlusAdapter) {
                    TradPlusAdapter tpSplashAdAdapter = (TradPlusAdapter) service222;

                    String placementId = splashAdAdapter.placementId;

                    // The entry is added under the adapter's placementId.
                    tpSplashAdAdapter.pendingListeners.add(placementId);
                }

                if (tPAdInfo != null) {
                    // A failure to extract the ratio is printed and skipped, leaving the earlier
                    // ratio in place while the load still goes ahead.
                    try {
                        double extractRatio = AdUtils.extractRatio(tPAdInfo);
                        splashAdAdapter.ratio = extractRatio;
                        splashAdAdapter.setRatio(extractRatio);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }

                String adNetworkId = tPAdInfo != null ? tPAdInfo.adNetworkId : null;
                if (adNetworkId == null) {
                    adNetworkId = "";
                }
                int networkCode = AdUtils.networkCode(adNetworkId);

                // The count is set before either coroutine is launched; the session hears of the load on Main.
                splashAdAdapter.setCount(networkCode);
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                    splashAdAdapter.notifyLoaded();
                    return Unit.INSTANCE;
                });
                String adNetworkId2 = tPAdInfo != null ? tPAdInfo.adNetworkId : null;
                int networkCode2 = AdUtils.networkCode(adNetworkId2 != null ? adNetworkId2 : "");
                // Launch failures are caught and dropped rather than thrown.
                try {
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BannerShowCoroutine(this.placement, AdFormat.TYPE_OPEN, splashAdAdapter.extraData, networkCode2, null));
                } catch (Throwable th2) {
                }
                return;
            }

            // Without a source id, the delegate, if there is one, receives extraData through
            // onLabel before error 3 is raised.
            String extraData = splashAdAdapter.extraData;
            AdEventCallback delegate = (AdEventCallback) splashAdAdapter.getDelegate();
            if (delegate != null) {
                delegate.onLabel(extraData);
            }
            splashAdAdapter.onAdErrorEvent(3, "load failed custom");
            return;
        }
        splashAdAdapter.onAdErrorEvent(-10009, "ERROR_LOAD_TWICE_ERROR");
    }

    @Override
    public final void onAdShowFailed(TPAdInfo tPAdInfo, TPAdError tPAdError) {
        TradPlusSplashAdapter splashAdAdapter = this.owner;
        // A failed show also clears the cached splash, then reports the error code and message,
        // defaulting to 0 and null.
        splashAdAdapter.clearCachedSplash();
        splashAdAdapter.notifyCodeAndMessage(tPAdError != null ? tPAdError.getErrorCode() : 0, tPAdError != null ? tPAdError.getErrorMsg() : null);
    }
}
