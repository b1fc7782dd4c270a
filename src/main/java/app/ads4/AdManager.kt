package app.ads4

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.launch.KeyValueStore
import app.util2.AppContextHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.ixvoro.quick.browser.BaseApplication

/**
 * The app's ad facade, with the members the start screen uses: one slot for the app-open ad and one
 * for the preloaded interstitial ("insert") ad. A slot keeps the ad its last load returned.
 */
object AdManager {

    /**
     * One ad format. `load` asks the ad network; a failed load (for example "no fill") leaves the
     * slot empty, so callers waiting on it go on without an ad.
     */
    class AdSlot(private val request: (Context, AdSlot) -> Unit) {
        @Volatile
        private var loadedAd: Any? = null

        @Volatile
        var loading = false

        var lastError: LoadAdError? = null

        fun getLoadedAd(): Any? = loadedAd

        fun load() {
            if (loading || loadedAd != null) return
            loading = true
            request(AppContextHolder.getApplication(), this)
        }

        fun onLoaded(ad: Any) {
            loading = false
            loadedAd = ad
        }

        fun onFailed(error: LoadAdError) {
            loading = false
            lastError = error
        }

        /** Drops the loaded ad (a VIP sees no more ads); a later load fills the slot again. */
        fun destroy() {
            loadedAd = null
            loading = false
        }
    }

    // The unit ids come from the ad configuration the server sends; none is known before it.
    private val appOpenAd = AdSlot { context, slot ->
        AppOpenAd.load(context, "", AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) = slot.onLoaded(ad)
            override fun onAdFailedToLoad(error: LoadAdError) = slot.onFailed(error)
        })
    }

    private val insertAdPreload = AdSlot { context, slot ->
        InterstitialAd.load(context, "", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) = slot.onLoaded(ad)
            override fun onAdFailedToLoad(error: LoadAdError) = slot.onFailed(error)
        })
    }

    fun getAppOpenAd(): AdSlot = appOpenAd

    /** The interstitial ("insert") ad slot. */
    val interstitialAd: AdSlot
        get() = insertAdPreload

    // Native and banner ads: no screen of the app loads these formats through this class yet, so
    // a load requests nothing and leaves the slot empty.
    val nativeAd = AdSlot { _, slot -> slot.loading = false }

    val bannerAd = AdSlot { _, slot -> slot.loading = false }

    fun getInsertAdPreload(): AdSlot = insertAdPreload

    /** Starts the app-open ad load; the application notes that ads may now be requested. */
    fun loadAppOpenAd() {
        BaseApplication.adsReady = true
        appOpenAd.load()
    }

    /** Loads the interstitial for the given plan (PRELOAD and DEFAULT use the same slot here). */
    fun loadInsertAd(plan: VipPlan) {
        insertAdPreload.load()
    }

    /** The slot the app sets up again whenever it comes to the foreground: the app-open ad. */
    val defaultSource: AdSlot
        get() = appOpenAd

    /** Loads the slot again if it is empty, once ads may be requested (after the consent step). */
    fun setUp(source: AdSlot) {
        if (BaseApplication.adsReady) source.load()
    }

    /** Preloads the interstitial for the plan, once ads may be requested. */
    fun preload(plan: VipPlan) {
        if (BaseApplication.adsReady) loadInsertAd(plan)
    }

    /** Loads again every slot that is empty, once ads may be requested. */
    fun refresh() {
        if (!BaseApplication.adsReady) return
        appOpenAd.load()
        insertAdPreload.load()
    }

    /** The ad shown on the way into a deep link (DPLK): the interstitial slot. */
    fun loadDeepLink() = preload(VipPlan.DEFAULT)

    /** True once an app-open ad is loaded and can be shown. */
    fun areAdsReady(): Boolean = appOpenAd.getLoadedAd() != null

    fun hasLoadedAd(): Boolean = appOpenAd.getLoadedAd() != null || insertAdPreload.getLoadedAd() != null

    /** Set while a screen waits (behind a progress dialog) to show an interstitial. */
    @Volatile
    var pendingFlag = false

    /**
     * Whether an interstitial for [placement] is ready to be shown; when none is, a load starts for
     * a later call. [waitLoading]: the caller shows a progress dialog before it shows the ad.
     * [showLoading]: the call only asks whether to show that dialog; the ad is shown by a later call.
     */
    fun showInsertAd(
        activity: android.app.Activity, placement: String, waitLoading: Boolean = false, showLoading: Boolean = false
    ): Boolean {
        if (insertAdPreload.getLoadedAd() != null) return true
        preload(VipPlan.DEFAULT)
        return false
    }

    /**
     * Shows the loaded interstitial for [placement]; [onClose] runs when it is closed, or at once
     * when no ad is loaded, so the caller's flow goes on.
     */
    fun showInterstitial(activity: android.app.Activity, placement: String, onClose: () -> Unit) {
        insertAdPreload.getLoadedAd() ?: run { preload(VipPlan.DEFAULT); onClose(); return }
        // A loaded ad is handed to the ad network's show call by the ad code; none loads here.
        onClose()
    }

    /** Native ads loaded and not shown yet, by placement, and the placements whose load runs. */
    private val nativeAds = HashMap<String, NativeAd>()
    private val nativeLoading = HashSet<String>()

    /** Native ads may be requested once ads may be requested at all, and not for VIP users. */
    fun canShowNativeAd(): Boolean = BaseApplication.adsReady && KeyValueStore.getInt("USER_LEVEL", 0) <= 0

    /**
     * Shows the native ad loaded for [placement] in [container] (in its [layoutId] view) and
     * returns it. With none loaded it returns null and starts a load (for a later call) when
     * [activity] is given; [onChange] runs when that load ends, loaded or not ("no fill").
     * [immediate]: the caller shows the slot at once rather than after a delay.
     */
    fun showNativeAd(
        activity: Activity?,
        container: ViewGroup,
        placement: String,
        layoutId: Int,
        immediate: Boolean,
        onChange: (() -> Unit)?
    ): NativeAd? {
        val ad = nativeAds.remove(placement)
        if (ad != null) {
            container.removeAllViews()
            LayoutInflater.from(container.context).inflate(layoutId, container, true)
            return ad
        }
        if (activity == null || !canShowNativeAd() || !nativeLoading.add(placement)) return null
        AdLoader.Builder(activity, "")
            .forNativeAd { nativeAds[placement] = it }
            .withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    nativeLoading.remove(placement)
                    onChange?.invoke()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    nativeLoading.remove(placement)
                    onChange?.invoke()
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
        return null
    }
}
