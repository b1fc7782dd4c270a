/*
 * Listener for an AnyThink splash ad that forwards SDK events to its SplashAdAdapter. onAdLoaded
 * is the core path: it works out a price from the top-ranked ad and reports it with notifyPrice.
 * It then rejects a placement already held in the shared AnyThinkInitializer's pendingPlacements
 * set, and rejects ads whose ext info isCustomExt flags. Otherwise it records ratio and count,
 * calls notifyLoaded and launches a TopOnLoadCoroutine. Click, dismiss and show events map to the
 * adapter's event methods; timeouts and no-ad errors report a zero price first.
 */
package app.ads3;

import android.content.Context;
import android.view.View;

import app.pricing.AdPriceHelper;
import amf.AdWorkerBase;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.h.bt;
import com.anythink.network.admob.AdmobATSplashAdapter;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;

import java.lang.reflect.Field;

public final class SplashAdListener2 implements ATSplashExListener {

    public final SplashAdAdapter owner;
    public final String placementId;

    public SplashAdListener2(SplashAdAdapter owner, String placementId) {
        this.owner = owner;
        this.placementId = placementId;
    }

    public final void onAdClick(ATAdInfo aTAdInfo) {
        this.owner.onAdClickedEvent();
    }

    /**
     * The splash container is hidden before onAdClosedEvent runs, so the view is gone whatever the
     * close handler does.
     */
    public final void onAdDismiss(ATAdInfo aTAdInfo, ATSplashAdExtraInfo aTSplashAdExtraInfo) {
        SplashAdAdapter owner = this.owner;
        View view = owner.splashContainer;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        owner.onAdClosedEvent();
    }

    /**
     * A timeout reports only a zero price and raises no error event.
     */
    public final void onAdLoadTimeout() {
        AdWorkerBase.notifyZeroPrice(this.owner);
    }

    /**
     * The boolean argument is not used; everything is read from the adapter's splashAd.
     */
    public final void onAdLoaded(boolean z) {
        double resolvedPrice;
        SplashAdAdapter owner = this.owner;
        ATSplashAd splashAd = owner.splashAd;
        double reportedPrice = 0.0d;
        double admobPrice = 0.0d;
        // A missing splash ad or status leaves aTTopAdInfo null. That leads to notifyPrice(0) and
        // then the "load failed" error, unless the placement is already pending.
        ATAdStatusInfo checkAdStatus = splashAd != null ? splashAd.checkAdStatus() : null;
        ATAdInfo aTTopAdInfo = checkAdStatus != null ? checkAdStatus.getATTopAdInfo() : null;
        if (aTTopAdInfo != null) {
            double ecpm = aTTopAdInfo.getEcpm();
            // The price is replaced only when resolveFirmId maps the firm to 4; for every other
            // firm, the SDK's getEcpm value is reported unchanged.
            if (AdPriceHelper.resolveFirmId(aTTopAdInfo.getNetworkFirmId()) == 4) {
                // Read the AdMob bid price from the adapter's unit group info via reflection
                try {
                    Field declaredField = aTTopAdInfo.getClass().getDeclaredField("a");
                    declaredField.setAccessible(true);
                    Object innerAdapter = declaredField.get(aTTopAdInfo);
                    if (innerAdapter instanceof AdmobATSplashAdapter) {
                        bt unitGroupInfo = ((AdmobATSplashAdapter) innerAdapter).getUnitGroupInfo();
                        if (unitGroupInfo != null) {
                            Field declaredField2 = unitGroupInfo.getClass().getDeclaredField("M");
                            declaredField2.setAccessible(true);
                            ecpm = declaredField2.getDouble(unitGroupInfo);
                        } else {
                            ecpm = 0.0d;
                        }
                    } else {
                        ecpm = 0.0d;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    ecpm = 0.0d;
                }

                // reportedPrice is still 0 here, so each test means "positive". The fallback order
                // is: the reflected price, then the adapter's own ecpm, then estimatePrice for the
                // placement with bounds 10.5 and 100.5. Example: a reflected price of 0 and
                // owner.ecpm of 3.2 give 3.2.
                if (ecpm > reportedPrice) {
                    resolvedPrice = ecpm;
                } else if (owner.ecpm > reportedPrice) {
                    resolvedPrice = owner.ecpm;
                } else {
                    resolvedPrice = AdPriceHelper.estimatePrice(aTTopAdInfo.getPlacementId(), 10.5d, 100.5d);
                }
                ecpm = resolvedPrice;
                // admobPrice keeps the resolved value for setRatio below; it stays 0 when the firm
                // did not map to 4.
                admobPrice = resolvedPrice;
            }
            // reportedPrice stays 0 when there is no top ad info, so notifyPrice then receives 0.
            reportedPrice = ecpm;
        }

        // The price is reported before the duplicate and custom checks, so it is sent even when
        // the load then ends in an error.
        owner.notifyPrice(reportedPrice);

        // Service 26 is used only if it is an AnyThinkInitializer; without one, the duplicate
        // check is skipped and the load goes ahead.
        BaseAdapter service = ApiClient.instance.getService(26);
        AnyThinkInitializer topOnHelper = (AnyThinkInitializer) (service instanceof AnyThinkInitializer ? service : null);
        // A placement already in pendingPlacements ends in ERROR_LOAD_TWICE_ERROR. Nothing here
        // removes a placement, so once a load succeeds, later loads for it end the same way unless
        // other code clears the set.
        if (topOnHelper == null || !topOnHelper.pendingPlacements.contains(this.placementId)) {
            if (aTTopAdInfo != null) {
                // Flagged ads are reported as errors after the alias is set from extraData, and
                // their placement is not marked pending.
                if (AdPriceHelper.isCustomExt(aTTopAdInfo.getExtInfoMap())) {
                    owner.setAlias(owner.extraData);
                    owner.onAdErrorEvent(3, "load failed custom");
                    return;
                }

                BaseAdapter service2 = ApiClient.instance.getService(26);
                AnyThinkInitializer topOnHelper2 = (AnyThinkInitializer) (service2 instanceof AnyThinkInitializer ? service2 : null);
                if (topOnHelper2 != null) {
                    // The placement is marked pending before notifyLoaded, so another onAdLoaded
                    // for it that arrives afterwards is rejected.
                    topOnHelper2.pendingPlacements.add(owner.placementId);
                }

                // Here the raw firm id is compared, while the price branch uses resolveFirmId. For
                // raw id 2, the ratio is admobPrice, which holds a value only if resolveFirmId
                // maps 2 to 4; otherwise it is 0.
                if (aTTopAdInfo.getNetworkFirmId() == 2) {
                    owner.setRatio(admobPrice);
                } else {
                    owner.setRatio(aTTopAdInfo.getEcpm());
                }

                owner.setCount(AdPriceHelper.resolveFirmId(aTTopAdInfo.getNetworkFirmId()));
                owner.notifyLoaded();
                // Without a splash ad reference, the load still counts as loaded but no coroutine
                // is started.
                ATSplashAd splashAd2 = owner.splashAd;
                if (splashAd2 != null) {
                    int firmId = AdPriceHelper.resolveFirmId(aTTopAdInfo.getNetworkFirmId());
                    AdFormat adFormat = AdFormat.TYPE_OPEN;
                    String extraData = owner.extraData;
                    try {
                        // Launch errors are caught and dropped, so onAdLoaded still returns
                        // normally after notifyLoaded.
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TopOnLoadCoroutine(splashAd2, adFormat, extraData, firmId, null));
                    } catch (Throwable th2) {
                    }
                    return;
                }
                return;
            }
            owner.onAdErrorEvent(2, "load failed");
            return;
        }

        owner.onAdErrorEvent(-10009, "ERROR_LOAD_TWICE_ERROR");
    }

    /**
     * notifyShown runs before onRewardEarned, which receives the ad info as converted by
     * buildAdInfo.
     */
    public final void onAdShow(ATAdInfo aTAdInfo) {
        AdWorkerBase adWorker = this.owner;
        adWorker.notifyShown();
        adWorker.onRewardEarned(AdPriceHelper.buildAdInfo(aTAdInfo));
    }

    public final void onDeeplinkCallback(ATAdInfo aTAdInfo, boolean z) {
    }

    public final void onDownloadConfirm(Context context, ATAdInfo aTAdInfo, ATNetworkConfirmInfo aTNetworkConfirmInfo) {
    }

    public final void onNoAdError(AdError aTAdError) {
        AdWorkerBase adWorker = this.owner;
        // The zero price is reported before the error.
        AdWorkerBase.notifyZeroPrice(adWorker);

        // The default code 100 remains when the error is null, has no code, or has a code that is
        // not an integer; for example, code "abc" gives 100. The description passed on may be
        // null.
        int errorCode = 100;
        if (aTAdError != null) {
            try {
                String code = aTAdError.getCode();
                if (code != null) {
                    errorCode = Integer.parseInt(code);
                }

            } catch (Exception unused) {
            }
        }

        adWorker.onAdErrorEvent(errorCode, aTAdError != null ? aTAdError.getDesc() : null);
    }
}
