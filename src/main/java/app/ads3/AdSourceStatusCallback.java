/*
 * Listens to per-source events from the AnyThink SDK for one ad worker and routes each event to
 * that worker's delegate or price setter. sourceType fixes which concrete class target is cast to
 * in every callback, so the pair must match for the object's whole life. Attempt and
 * bidding-attempt events reach the delegate only for splash and interstitial targets. A bidding
 * failure sends a resolved network id to the delegate's onCode for every source type. A bidding
 * fill either records a price on the target at once or, for resolved id 4, hands the work to an
 * AdLoadTask coroutine.
 */
package app.ads3;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import app.pricing.AdPriceHelper;
import amf.AdWorkerBase;

public final class AdSourceStatusCallback implements ATAdSourceStatusListener {
    private void trackAttemptStart(ATAdInfo aTAdInfo) {
    }

    private void trackAttemptEnd(ATAdInfo aTAdInfo) {
    }

    private void trackBiddingStart(ATAdInfo aTAdInfo) {
    }

    private void trackBiddingEnd(ATAdInfo aTAdInfo) {
    }

    private void trackBiddingFilledStart(ATAdInfo aTAdInfo) {
    }

    private void trackBiddingFilledEnd(ATAdInfo aTAdInfo) {
    }

    private void trackBiddingFailStart(ATAdInfo aTAdInfo, AdError adError) {
    }

    private void trackBiddingFailEnd(ATAdInfo aTAdInfo, AdError adError) {
    }

    private void trackLoadFailStart(ATAdInfo aTAdInfo, AdError adError) {
    }

    private void trackLoadFailEnd(ATAdInfo aTAdInfo, AdError adError) {
    }

    private void trackLoadFailReport(ATAdInfo aTAdInfo, AdError adError) {
    }

    private void trackLoadFilledStart(ATAdInfo aTAdInfo) {
    }

    private void trackLoadFilledEnd(ATAdInfo aTAdInfo) {
    }

    private void trackShowStart(ATAdInfo aTAdInfo) {
    }

    private void trackShowEnd(ATAdInfo aTAdInfo) {
    }

    private void trackCloseReport(ATAdInfo aTAdInfo) {
    }

    // Selects which concrete adapter type stands behind target.
    public final int sourceType;
    /**
     * Must be the class that sourceType implies: 0 SplashAdAdapter, 1 AnyThinkBannerAdapter, 2
     * InterstitialAdapter3, 3 NativeLoader, and in the bidding callbacks any other value
     * RewardVideoAdapter; a mismatch throws ClassCastException at the cast.
     */
    public final AdWorkerBase target;

    /**
     * Both stored values are final, so one callback serves one target for its whole life.
     */
    public AdSourceStatusCallback(int sourceType, AdWorkerBase adWorkerBase, String placementId) {
        this.sourceType = sourceType;
        this.target = adWorkerBase;
    }

    @Override
    public final void onAdSourceAttempt(ATAdInfo aTAdInfo) {
        // Only splash (0) and interstitial (2) targets react; type 1 and every other type ignore
        // the attempt, and so does a null aTAdInfo.
        switch (this.sourceType) {
            case 0:
                if (aTAdInfo != null) {
                    // The SDK reports header bidding as an int; only the value 1 counts as true.
                    boolean isHeaderBidding = aTAdInfo.isHeaderBiddingAdsource() == 1;
                    String adsourceId = aTAdInfo.getAdsourceId();
                    int networkFirmId = aTAdInfo.getNetworkFirmId();
                    // The delegate is read on each event and may be null, so it is checked before
                    // use.
                    AdEventCallback eventListener = (AdEventCallback) ((SplashAdAdapter) this.target).getDelegate();
                    if (eventListener != null) {
                        // Splash passes its extraData in the slot where the interstitial branch
                        // passes its placementId.
                        eventListener.onLoaded(networkFirmId, adsourceId, ((SplashAdAdapter) this.target).extraData, isHeaderBidding);
                    }
                    return;
                }
                return;
            case 1:
                return;
            case 2:
                if (aTAdInfo != null) {
                    boolean isHeaderBidding2 = aTAdInfo.isHeaderBiddingAdsource() == 1;
                    String adsourceId2 = aTAdInfo.getAdsourceId();
                    int networkFirmId2 = aTAdInfo.getNetworkFirmId();
                    AdEventCallback eventListener2 = (AdEventCallback) ((InterstitialAdapter3) this.target).getDelegate();
                    if (eventListener2 != null) {
                        eventListener2.onLoaded(networkFirmId2, adsourceId2, ((InterstitialAdapter3) this.target).placementId, isHeaderBidding2);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdSourceBiddingAttempt(ATAdInfo aTAdInfo) {
        // Same routing and null handling as onAdSourceAttempt, but forwards to onStepDetail
        // without the header-bidding flag.
        switch (this.sourceType) {
            case 0:
                if (aTAdInfo != null) {
                    String adsourceId = aTAdInfo.getAdsourceId();
                    int networkFirmId = aTAdInfo.getNetworkFirmId();
                    AdEventCallback eventListener = (AdEventCallback) ((SplashAdAdapter) this.target).getDelegate();
                    if (eventListener != null) {
                        eventListener.onStepDetail(networkFirmId, adsourceId, ((SplashAdAdapter) this.target).extraData);
                    }
                    return;
                }
                return;
            case 1:
                return;
            case 2:
                if (aTAdInfo != null) {
                    String adsourceId2 = aTAdInfo.getAdsourceId();
                    int networkFirmId2 = aTAdInfo.getNetworkFirmId();
                    AdEventCallback eventListener2 = (AdEventCallback) ((InterstitialAdapter3) this.target).getDelegate();
                    if (eventListener2 != null) {
                        eventListener2.onStepDetail(networkFirmId2, adsourceId2, ((InterstitialAdapter3) this.target).placementId);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdSourceBiddingFail(ATAdInfo aTAdInfo, AdError adError) {
        // 26 is the network id used when aTAdInfo is null; it still goes through resolveFirmId
        // like an id read from the SDK.
        int firmId = 26;
        // All five branches do the same work against a different target class: take the SDK
        // network id or 26, resolve it, and pass it to the delegate's onCode, skipping only when
        // the delegate is null.
        switch (this.sourceType) {
            case 0:
                if (aTAdInfo != null) {
                    firmId = aTAdInfo.getNetworkFirmId();
                }
                int resolveFirmId = AdPriceHelper.resolveFirmId(firmId);
                AdEventCallback eventListener = (AdEventCallback) ((SplashAdAdapter) this.target).getDelegate();
                if (eventListener != null) {
                    eventListener.onCode(resolveFirmId);
                }
                return;
            case 1:
                if (aTAdInfo != null) {
                    firmId = aTAdInfo.getNetworkFirmId();
                }
                int resolveFirmId2 = AdPriceHelper.resolveFirmId(firmId);
                AdEventCallback eventListener2 = (AdEventCallback) ((AnyThinkBannerAdapter) this.target).getDelegate();
                if (eventListener2 != null) {
                    eventListener2.onCode(resolveFirmId2);
                }
                return;
            case 2:
                if (aTAdInfo != null) {
                    firmId = aTAdInfo.getNetworkFirmId();
                }
                int resolveFirmId3 = AdPriceHelper.resolveFirmId(firmId);
                AdEventCallback eventListener3 = (AdEventCallback) ((InterstitialAdapter3) this.target).getDelegate();
                if (eventListener3 != null) {
                    eventListener3.onCode(resolveFirmId3);
                }
                return;
            case 3:
                if (aTAdInfo != null) {
                    firmId = aTAdInfo.getNetworkFirmId();
                }
                int resolveFirmId4 = AdPriceHelper.resolveFirmId(firmId);
                AdEventCallback eventListener4 = (AdEventCallback) ((NativeLoader) this.target).getDelegate();
                if (eventListener4 != null) {
                    eventListener4.onCode(resolveFirmId4);
                }
                return;
            default:
                if (aTAdInfo != null) {
                    firmId = aTAdInfo.getNetworkFirmId();
                }
                int resolveFirmId5 = AdPriceHelper.resolveFirmId(firmId);
                // The default branch covers every sourceType above 3 and any negative value, each
                // cast to RewardVideoAdapter.
                AdEventCallback eventListener5 = (AdEventCallback) ((RewardVideoAdapter) this.target).getDelegate();
                if (eventListener5 != null) {
                    eventListener5.onCode(resolveFirmId5);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdSourceBiddingFilled(ATAdInfo aTAdInfo) {
        AdWorkerBase adWorkerBase = this.target;
        // Defaults used when aTAdInfo is null: price 0.0, and network id 26 before resolution.
        double ecpm = 0.0;
        int firmId = 26;
        // Each branch takes one of three paths by the resolved id: not 4 records the SDK ecpm at
        // once; 4 with info starts an AdLoadTask and sets nothing here; 4 without info records 0.0
        // under 4. Trace: sourceType 2 with aTAdInfo null keeps firmId 26; if resolveFirmId(26) is
        // 4 the third path runs, otherwise setPriceAndCurrency(0.0, resolved id) runs.
        switch (this.sourceType) {
            case 0:
                if (aTAdInfo != null) {
                    firmId = aTAdInfo.getNetworkFirmId();
                }
                int resolveFirmId = AdPriceHelper.resolveFirmId(firmId);
                SplashAdAdapter splashAdAdapter = (SplashAdAdapter) adWorkerBase;
                if (resolveFirmId != 4) {
                    // A null aTAdInfo leaves ecpm at 0.0, so a zero price is recorded under the
                    // resolved id.
                    if (aTAdInfo != null) {
                        ecpm = aTAdInfo.getEcpm();
                    }
                    splashAdAdapter.setPriceAndCurrency(ecpm, resolveFirmId);
                    return;
                } else if (aTAdInfo != null) {
                    // The first AdLoadTask argument differs per branch: 1 here, 2 banner, 3
                    // interstitial, 4 native, 5 reward. GlobalScope ties the task to no lifecycle,
                    // so it may finish after this callback has returned.
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AdLoadTask(1, splashAdAdapter, aTAdInfo).run(continuation));
                    return;
                } else {
                    // With no info there is nothing to give the task, so a zero price is stored
                    // directly under id 4.
                    splashAdAdapter.setPriceAndCurrency(0.0d, 4);
                    Unit unit = Unit.INSTANCE;
                    return;
                }
            case 1:
                // This branch resolves the id twice from the same network id: resolveFirmId3 picks
                // the path and resolveFirmId2 is the id recorded with the price.
                int resolveFirmId2 = AdPriceHelper.resolveFirmId(aTAdInfo != null ? aTAdInfo.getNetworkFirmId() : 26);
                if (aTAdInfo != null) {
                    firmId = aTAdInfo.getNetworkFirmId();
                }
                int resolveFirmId3 = AdPriceHelper.resolveFirmId(firmId);
                AnyThinkBannerAdapter anyThinkBannerAdapter = (AnyThinkBannerAdapter) adWorkerBase;
                if (resolveFirmId3 == 4) {
                    if (aTAdInfo != null) {
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AdLoadTask(2, anyThinkBannerAdapter, aTAdInfo).run(continuation));
                        return;
                    } else {
                        anyThinkBannerAdapter.setPriceAndCurrency(0.0d, 4);
                        Unit unit2 = Unit.INSTANCE;
                        return;
                    }
                } else {
                    if (aTAdInfo != null) {
                        ecpm = aTAdInfo.getEcpm();
                    }
                    // As in the other branches, a null aTAdInfo leaves ecpm at 0.0 here.
                    anyThinkBannerAdapter.setPriceAndCurrency(ecpm, resolveFirmId2);
                    return;
                }
            case 2:
                if (aTAdInfo != null) {
                    firmId = aTAdInfo.getNetworkFirmId();
                }
                int resolveFirmId4 = AdPriceHelper.resolveFirmId(firmId);
                InterstitialAdapter3 interstitialAdapter3 = (InterstitialAdapter3) adWorkerBase;
                if (resolveFirmId4 != 4) {
                    if (aTAdInfo != null) {
                        ecpm = aTAdInfo.getEcpm();
                    }
                    interstitialAdapter3.setPriceAndCurrency(ecpm, resolveFirmId4);
                    return;
                } else if (aTAdInfo != null) {
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AdLoadTask(3, interstitialAdapter3, aTAdInfo).run(continuation));
                    return;
                } else {
                    interstitialAdapter3.setPriceAndCurrency(0.0d, 4);
                    Unit unit3 = Unit.INSTANCE;
                    return;
                }
            case 3:
                if (aTAdInfo != null) {
                    firmId = aTAdInfo.getNetworkFirmId();
                }
                int resolveFirmId5 = AdPriceHelper.resolveFirmId(firmId);
                NativeLoader nativeLoader = (NativeLoader) adWorkerBase;
                if (resolveFirmId5 != 4) {
                    if (aTAdInfo != null) {
                        ecpm = aTAdInfo.getEcpm();
                    }
                    nativeLoader.setPriceAndCurrency(ecpm, resolveFirmId5);
                    return;
                } else if (aTAdInfo != null) {
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AdLoadTask(4, nativeLoader, aTAdInfo).run(continuation));
                    return;
                } else {
                    nativeLoader.setPriceAndCurrency(0.0d, 4);
                    Unit unit4 = Unit.INSTANCE;
                    return;
                }
            default:
                if (aTAdInfo != null) {
                    firmId = aTAdInfo.getNetworkFirmId();
                }
                int resolveFirmId6 = AdPriceHelper.resolveFirmId(firmId);
                // Same three-way choice as the splash branch, applied to a RewardVideoAdapter
                // target.
                RewardVideoAdapter rewardVideoAdapter = (RewardVideoAdapter) adWorkerBase;
                if (resolveFirmId6 != 4) {
                    if (aTAdInfo != null) {
                        ecpm = aTAdInfo.getEcpm();
                    }
                    rewardVideoAdapter.setPriceAndCurrency(ecpm, resolveFirmId6);
                    return;
                } else if (aTAdInfo != null) {
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AdLoadTask(5, rewardVideoAdapter, aTAdInfo).run(continuation));
                    return;
                } else {
                    rewardVideoAdapter.setPriceAndCurrency(0.0d, 4);
                    Unit unit5 = Unit.INSTANCE;
                    return;
                }
        }
    }

    @Override
    public final void onAdSourceLoadFail(ATAdInfo aTAdInfo, AdError adError) {
        switch (this.sourceType) {
        }
    }

    @Override
    public final void onAdSourceLoadFilled(ATAdInfo aTAdInfo) {
        switch (this.sourceType) {
        }
    }
}
