/*
 * Receives AnyThink banner callbacks and forwards them to the owning AnyThinkBannerAdapter. Shows
 * and auto-refreshes become a shown notice plus revenue info, clicks and closes pass straight
 * through, and failures become numeric error events. onBannerLoaded does most of the work. It
 * reads the top ad's info from the adapter's banner view, settles a price and reports it, and
 * refuses the load if the placement is already pending in the AnyThink initializer service.
 * Otherwise it registers the placement, sets the ratio and platform code, marks the adapter loaded
 * and launches a background coroutine with the banner view.
 */
package app.ads3;

import android.content.Context;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.h.bt;
import com.anythink.network.admob.AdmobATBannerAdapter;

import java.lang.reflect.Field;

import amf.AdWorkerBase;
import app.pricing.AdPriceHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class BannerAdListener2 implements ATBannerExListener {
    public final AnyThinkBannerAdapter adHolder;
    public final String placementId;

    public BannerAdListener2(AnyThinkBannerAdapter anyThinkBannerAdapter, String placementId) {
        this.adHolder = anyThinkBannerAdapter;
        this.placementId = placementId;
    }

    @Override
    public final void onDeeplinkCallback(boolean z, ATAdInfo aTAdInfo, boolean z2) {
    }

    @Override
    public final void onDownloadConfirm(Context context, ATAdInfo aTAdInfo, ATNetworkConfirmInfo aTNetworkConfirmInfo) {
    }

    @Override
    public final void onBannerAutoRefreshFail(AdError adError) {
    }

    @Override
    public final void onBannerAutoRefreshed(ATAdInfo aTAdInfo) {
        AnyThinkBannerAdapter anyThinkBannerAdapter = this.adHolder;
        anyThinkBannerAdapter.notifyShown();
        anyThinkBannerAdapter.onRewardEarned(AdPriceHelper.buildAdInfo(aTAdInfo));
    }

    @Override
    public final void onBannerClicked(ATAdInfo aTAdInfo) {
        this.adHolder.onAdClickedEvent();
    }

    @Override
    public final void onBannerClose(ATAdInfo aTAdInfo) {
        this.adHolder.onAdClosedEvent();
    }

    @Override
    public final void onBannerFailed(AdError adError) {
        AnyThinkBannerAdapter anyThinkBannerAdapter = this.adHolder;
        // A zero price is reported before the error is passed on.
        AdWorkerBase.notifyZeroPrice(anyThinkBannerAdapter);
        // 100 is kept when the error is null, has no code, or has a code that isn't an integer;
        // for example, code "abc" makes parseInt throw and 100 is reported.
        int errorCode = 100;
        if (adError != null) {
            try {
                String code = adError.getCode();
                if (code != null) {
                    errorCode = Integer.parseInt(code);
                }
            } catch (Exception unused) {
            }
        }
        anyThinkBannerAdapter.onAdErrorEvent(errorCode, adError != null ? adError.getDesc() : null);
    }

    @Override
    public final void onBannerLoaded() {
        AnyThinkBannerAdapter anyThinkBannerAdapter = this.adHolder;
        ATBannerView aTBannerView = anyThinkBannerAdapter.bannerView;
        ATAdStatusInfo checkAdStatus = aTBannerView != null ? aTBannerView.checkAdStatus() : null;
        ATAdInfo aTTopAdInfo = checkAdStatus != null ? checkAdStatus.getATTopAdInfo() : null;
        // derivedPrice keeps the derived price only when the platform-code-4 branch runs; otherwise it stays
        // 0.0.
        double derivedPrice = 0.0d;
        // ecpm starts as the SDK's own value and is replaced below only when the firm resolves to
        // platform code 4.
        double ecpm = aTTopAdInfo != null ? aTTopAdInfo.getEcpm() : 0.0d;
        if (aTTopAdInfo != null) {
            int platformCode = AdPriceHelper.resolveFirmId(aTTopAdInfo.getNetworkFirmId());
            // Price order: reflected value if above zero, else heightRatio if above zero, else
            // estimatePrice(placement, 2.5, 20.5). Reflection errors are printed and fall through
            // to the next source.
            if (platformCode == 4) {
                double reflectedPrice = 0.0d;
                // Read the bid price from the AdMob adapter's unit group info via reflection.
                try {
                    Field declaredField = aTTopAdInfo.getClass().getDeclaredField("a");
                    declaredField.setAccessible(true);
                    Object adapterValue = declaredField.get(aTTopAdInfo);
                    AdmobATBannerAdapter admobATBannerAdapter = adapterValue instanceof AdmobATBannerAdapter ? (AdmobATBannerAdapter) adapterValue : null;
                    if (admobATBannerAdapter != null) {
                        bt unitGroupInfo = admobATBannerAdapter.getUnitGroupInfo();
                        if (unitGroupInfo != null) {
                            Field declaredField2 = unitGroupInfo.getClass().getDeclaredField("M");
                            declaredField2.setAccessible(true);
                            reflectedPrice = declaredField2.getDouble(unitGroupInfo);
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // The negated comparison sends NaN, as well as zero and negative values, to the
                // fallback branch.
                if (!(reflectedPrice > 0.0d)) {
                    double heightRatio = anyThinkBannerAdapter.heightRatio;
                    derivedPrice = heightRatio > 0.0d ? heightRatio : AdPriceHelper.estimatePrice(aTTopAdInfo.getPlacementId(), 2.5d, 20.5d);
                } else {
                    derivedPrice = reflectedPrice;
                }
                ecpm = derivedPrice;
            }
        }
        // The price is reported before any of the refusal checks below, so even a refused load has
        // already reported a price.
        anyThinkBannerAdapter.notifyPrice(ecpm);
        BaseAdapter service = ApiClient.instance.getService(26);
        AnyThinkInitializer anyThinkInitializer = service instanceof AnyThinkInitializer ? (AnyThinkInitializer) service : null;
        // If this placement is already in the initializer's pending set, the load is refused with
        // -10009, and the method returns before any ratio is set or any loaded notice is sent.
        if (anyThinkInitializer != null && anyThinkInitializer.pendingPlacements.contains(this.placementId)) {
            anyThinkBannerAdapter.onAdErrorEvent(-10009, "ERROR_LOAD_TWICE_ERROR");
            return;
        }
        // No top ad info means the status check found nothing to show, so the load is reported as
        // failed with code 2.
        if (aTTopAdInfo == null) {
            anyThinkBannerAdapter.onAdErrorEvent(2, "load failed");
            return;
        }
        // Ads whose extra info is flagged as custom are refused with code 3 after the alias is
        // cleared.
        if (AdPriceHelper.isCustomExt(aTTopAdInfo.getExtInfoMap())) {
            anyThinkBannerAdapter.setAlias(null);
            anyThinkBannerAdapter.onAdErrorEvent(3, "load failed custom");
            return;
        }
        BaseAdapter service2 = ApiClient.instance.getService(26);
        AnyThinkInitializer anyThinkInitializer2 = service2 instanceof AnyThinkInitializer ? (AnyThinkInitializer) service2 : null;
        if (anyThinkInitializer2 != null) {
            // Adding the placement here is what makes the pending check above refuse a later load
            // of the same placement.
            anyThinkInitializer2.pendingPlacements.add(anyThinkBannerAdapter.placementId);
        }
        // Firm 2 takes derivedPrice; every other firm takes the SDK ecpm.
        if (aTTopAdInfo.getNetworkFirmId() == 2) {
            anyThinkBannerAdapter.setRatio(derivedPrice);
        } else {
            anyThinkBannerAdapter.setRatio(aTTopAdInfo.getEcpm());
        }
        anyThinkBannerAdapter.setCount(AdPriceHelper.resolveFirmId(aTTopAdInfo.getNetworkFirmId()));
        // Runs only after ratio and count are set on the adapter.
        anyThinkBannerAdapter.notifyLoaded();
        ATBannerView aTBannerView2 = anyThinkBannerAdapter.bannerView;
        if (aTBannerView2 != null) {
            int platform = AdPriceHelper.resolveFirmId(aTTopAdInfo.getNetworkFirmId());
            String extraData = anyThinkBannerAdapter.extraData;
            try {
                // Any exception from launching is swallowed, so the load already reported above
                // stands.
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TopOnLoadCoroutine(aTBannerView2, AdFormat.TYPE_BANNER, extraData, platform, null));
            } catch (Throwable th2) {
            }
        }
    }

    @Override
    public final void onBannerShow(ATAdInfo aTAdInfo) {
        AnyThinkBannerAdapter anyThinkBannerAdapter = this.adHolder;
        anyThinkBannerAdapter.notifyShown();
        anyThinkBannerAdapter.onRewardEarned(AdPriceHelper.buildAdInfo(aTAdInfo));
    }
}
