/*
 * Runs one suspendable step chosen by kind. Kind 0 filters and dispatches preload candidates for a
 * PreloadScheduler. Every other kind waits 30 ms and then reports a price for an AnyThink ad held
 * by one of five adapter types. The owner and info arguments are cast to the types each kind
 * expects, so a mismatched pairing throws ClassCastException once run is called.
 */
package app.ads3

import com.anythink.core.api.ATAdInfo
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.rewardvideo.api.ATRewardVideoAd
import kotlinx.coroutines.delay
import app.pricing.AdPriceHelper

/** Coroutine steps selected by [kind]: preload dispatch (0) or reporting an AnyThink ad's price (all other kinds). */
class AdLoadTask(
    private val kind: Int,
    private val owner: Any,
    private val info: Any
) {

    /**
     * Each branch casts without checking, and any kind outside 0–4, negatives included, falls
     * through to the reward-video branch.
     */
    suspend fun run() = when (kind) {
        0 -> loadPreload(owner as PreloadScheduler, info as AdSession)
        1 -> loadSplash(owner as SplashAdAdapter, info as ATAdInfo)
        2 -> loadBanner(owner as AnyThinkBannerAdapter, info as ATAdInfo)
        3 -> loadInterstitial(owner as InterstitialAdapter3, info as ATAdInfo)
        4 -> loadNative(owner as NativeLoader, info as ATAdInfo)
        else -> loadRewardVideo(owner as RewardVideoAdapter, info as ATAdInfo)
    }

    private suspend fun loadPreload(v: PreloadScheduler, w: AdSession) {
        // Releases the scheduler and stops unless exactly one request is pending and the scheduler
        // is not yet ready; for example, a countPending() of 2 releases and returns.
        v.resetCounters(w.adInfo.adUnitId); if (v.countPending() != 1 || v.isReady()) { v.release(); return }
        v.collectCandidates(w.adInfo)
        if (v.candidates.isEmpty()) { v.release(); return }
        // Wait 2 s, then dispatch the candidate with the highest ecpm (null if none is left)
        delay(2000)
        // The candidates list is read only after the delay, so any changes made to it during the
        // wait affect which one is picked.
        val d = v.candidates.maxByOrNull { it.price }
        v.dispatch(v.candidates, d)
    }

    private suspend fun loadSplash(v: SplashAdAdapter, info: ATAdInfo) {
        delay(30)
        val ad = v.splashAd
        // A missing ad still reports 0.0 rather than skipping the report, and a resolved price is
        // stored on the adapter before it is passed on.
        if (ad != null) { v.ecpm = AdPriceHelper.resolvePrice(ad, info, "c"); v.setPriceAndCurrency(v.ecpm, 4) } else v.setPriceAndCurrency(0.0, 4)
    }

    private suspend fun loadBanner(v: AnyThinkBannerAdapter, info: ATAdInfo) {
        delay(30)
        val bannerView = v.bannerView
        // Same pattern as splash, with the resolved value kept in heightRatio and 0.0 reported
        // when no banner view exists.
        if (bannerView != null) { v.heightRatio = AdPriceHelper.resolvePrice(bannerView, info, "d"); v.setPriceAndCurrency(v.heightRatio, 4) } else v.setPriceAndCurrency(0.0, 4)
    }

    private suspend fun loadInterstitial(v: InterstitialAdapter3, info: ATAdInfo) {
        delay(30)
        val ad = v.adInstance as ATInterstitial?
        if (ad != null) { v.price = AdPriceHelper.resolvePrice(ad, info, "f"); v.setPriceAndCurrency(v.price, 4) } else v.setPriceAndCurrency(0.0, 4)
    }

    private suspend fun loadNative(v: NativeLoader, info: ATAdInfo) {
        delay(30)
        val ad = v.atNative
        if (ad != null) { v.bidPrice = AdPriceHelper.resolvePrice(ad, info, "d"); v.setPriceAndCurrency(v.bidPrice, 4) } else v.setPriceAndCurrency(0.0, 4)
    }

    private suspend fun loadRewardVideo(v: RewardVideoAdapter, info: ATAdInfo) {
        delay(30)
        val ad = v.adInstance as ATRewardVideoAd?
        if (ad != null) { v.price = AdPriceHelper.resolvePrice(ad, info, "d"); v.setPriceAndCurrency(v.price, 4) } else v.setPriceAndCurrency(0.0, 4)
    }
}
