package app.ads4

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.ads3.AdTracker
import app.ads3.ConfigManager
import app.ads3.CustomTypeFactory
import app.ads3.DefaultDataStoreFactory
import app.ads3.LiteSchemaFactory
import app.ads3.ParserFactory
import app.callback.StoreCallback
import app.session.SessionEvent
import adinfo.AdPlacementInfo
import adlifecycle.AdLifecycleListener
import androidx.datastore.preferences.protobuf.m_2
import app.analytics.AnalyticsReporter
import app.launch.AppScope
import app.launch.KeyValueStore
import app.adcallback.OpenAdCloseListener
import app.util2.AppContextHolder
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ad.InsertAdActivity
import com.ixvoro.quick.browser.ad.StartOpenAdActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's ad facade: one slot per ad format (app-open, interstitial "insert" and its preload,
 * native, banner), the scenes' show calls, and the show counts and limits they keep. A VIP user
 * (USER_LEVEL > 0) gets no ad: nothing is loaded or shown for one.
 *
 * The limits come from the remote config ([app.launch.RemoteConfigDefaults] stores them):
 * "ggao_time" seconds between two interstitials, "Ad_limit_on" ad shows a day, "reload_on_inter"
 * and "reload_on_open" a new load as soon as an interstitial or app-open ad is closed.
 */
object AdManager {

    /**
     * One ad format. `load` asks the ad engine's loader of the slot's placement; a failed load (no
     * config, or "no fill") leaves the slot empty, so callers waiting on it go on without an ad. Listeners
     * added to a load hear its end: [AdLifecycleListener.onAdLoaded] when an ad came, else
     * [AdLifecycleListener.onAdHidden] with no ad (the given [AdCallback] hands either on to the
     * screen's [AdShowListener]).
     */
    class AdSlot(val unitId: String, private val request: (Context, AdSlot) -> Unit) {
        @Volatile
        private var loadedAd: Any? = null

        @Volatile
        var loading = false

        var lastError: LoadAdError? = null

        private val listeners = ArrayList<AdLifecycleListener>()

        fun getLoadedAd(): Any? = loadedAd

        fun load() = load(null)

        /** Loads the slot when it is empty and ads may be requested; not for a VIP user. */
        fun load(listener: AdLifecycleListener?) {
            if (!BaseApplication.adsReady || isVip()) {
                listener?.onAdHidden(null)
                return
            }
            if (loadedAd != null) {
                listener?.onAdLoaded()
                return
            }
            if (listener != null) listeners.add(listener)
            if (loading) return
            loading = true
            request(AppContextHolder.getApplication(), this)
        }

        fun onLoaded(ad: Any) {
            loading = false
            loadedAd = ad
            notifyListeners(true)
        }

        fun onFailed(error: LoadAdError?) {
            loading = false
            lastError = error
            notifyListeners(false)
        }

        private fun notifyListeners(loaded: Boolean) {
            val waiting = ArrayList(listeners)
            listeners.clear()
            waiting.forEach { if (loaded) it.onAdLoaded() else it.onAdHidden(null) }
        }

        /** Hands the loaded ad to its show and empties the slot for the next load. */
        fun take(): Any? {
            val ad = loadedAd
            loadedAd = null
            return ad
        }

        /** Drops the loaded ad (a VIP sees no more ads); a later load fills the slot again. */
        fun release() {
            when (val ad = loadedAd) {
                is NativeAd -> ad.destroy()
                is AdView -> ad.destroy()
            }
            loadedAd = null
            loading = false
            listeners.clear()
        }
    }

    /**
     * The app-open ad is the ad engine's placement "Ad_open" (app/ads3): its loader in the app-open
     * registry asks the placement's config for its ad units and reports the end of the load to the
     * slot; the loader is kept alive, so that it loads again whenever the app returns to the
     * foreground (AppLifecycleTracker).
     */
    private val appOpenAdSlot = AdSlot("Ad_open") { _, slot -> engineLoad(LiteSchemaFactory.instance, slot, true) }

    /**
     * Asks the engine's loader of the slot's placement in the format's [registry]; its end (an ad,
     * or none: no config, no fill) goes to the slot. [keepAlive]: the loader loads again whenever
     * the app returns to the foreground.
     */
    private fun engineLoad(registry: m_2, slot: AdSlot, keepAlive: Boolean = false) {
        val loader = registry.get(slot.unitId)
        loader.adapter = object : StoreCallback {
            override fun onStatusChanged(sessionEvent: SessionEvent, adPlacementInfo: AdPlacementInfo?) {}

            override fun onResult(sessionEvent: SessionEvent, adPlacementInfo: AdPlacementInfo?) {
                if (sessionEvent == SessionEvent.OM_SUCCESS && adPlacementInfo != null) slot.onLoaded(adPlacementInfo)
                else slot.onFailed(null)
            }
        }
        loader.keepAlive = keepAlive
        loader.pause(false)
    }

    // The other slots' placements are the app's ad unit ids (the same as in LazyInitializer's
    // loaders), each asked of the engine's registry of its format.

    private fun interstitialSlot(unitId: String) =
        AdSlot(unitId) { _, slot -> engineLoad(DefaultDataStoreFactory.INSTANCE, slot) }

    private val insertAdSlot = interstitialSlot("YOUR_AD_UNIT_ID_2")

    private val insertAdPreloadSlot = interstitialSlot("YOUR_AD_UNIT_ID_3")

    private val nativeAdSlot = AdSlot("YOUR_AD_UNIT_ID_4") { _, slot -> engineLoad(CustomTypeFactory.INSTANCE, slot) }

    /** The app-open ad (at the start and on return from the background). */
    @JvmStatic
    val appOpenAd: AdSlot
        get() = appOpenAdSlot

    /** The interstitial ("insert") ad that the scenes show. */
    @JvmStatic
    val insertAd: AdSlot
        get() = insertAdSlot

    /** The interstitial loaded on the start screen, shown there when no app-open ad came. */
    @JvmStatic
    val insertAdPreload: AdSlot
        get() = insertAdPreloadSlot

    /** The native ad that lists and result pages show. */
    @JvmStatic
    val nativeAd: AdSlot
        get() = nativeAdSlot

    /** The banner, made when first asked for. */
    @JvmField
    val bannerAd: Lazy<AdSlot> = lazy {
        AdSlot("YOUR_AD_UNIT_ID_5") { _, slot -> engineLoad(ParserFactory.INSTANCE, slot) }
    }

    /** The slot the app sets up again whenever it comes to the foreground: the app-open ad. */
    @JvmStatic
    val defaultSource: AdSlot
        get() = appOpenAdSlot

    /** Set while a screen waits (behind a progress dialog) to show an interstitial. */
    @JvmField
    @Volatile
    var pendingFlag = false

    /** True from an interstitial's show call until it is closed (or its screen times out). */
    @JvmField
    @Volatile
    var insertShowing = false

    /** True while a full-screen ad (app-open or interstitial) is on screen. */
    @JvmField
    @Volatile
    var interstitialShown = false

    /** Set by a screen while it shows its own ad dialog. */
    @JvmField
    @Volatile
    var isShowingAd = false

    /** Flags of the task screen's scenes: an interstitial of that scene was shown. */
    @JvmField
    @Volatile
    var stopInsertLoaded = false

    @JvmField
    @Volatile
    var finishInsertLoaded = false

    @JvmField
    @Volatile
    var resultInsertLoaded = false

    /** elapsedRealtime of the last ad click. */
    @JvmField
    var lastLoadTime = 0L

    /** elapsedRealtime of the last full-screen ad shown. */
    @JvmField
    var lastAdShowTime = 0L

    /** elapsedRealtime of the last interstitial shown. */
    @JvmField
    var lastPreviewAdTime = 0L

    /** The scenes of the task screen (process stop / finish) and the back and result scenes. */
    @JvmField
    val stopProcessScenes: Set<String> = setOf("Ad_Process_Stop_Insert")

    @JvmField
    val finishScenes: Set<String> = setOf("Ad_Process_Finish_Insert", "Ad_Clean_Finish_Insert")

    @JvmField
    val stopOrFinishScenes: Set<String> = stopProcessScenes + finishScenes

    @JvmField
    val backOrResultScenes: Set<String> = setOf(
        "Ad_web_Back", "Ad_Newslist_Back", "Ad_News_Back_Insert", "Ad_Download_List_Back", "Ad_WebStore_Back",
        "Ad_Bookmark_Insert", "Ad_News_preview_back_home_insert"
    ) + finishScenes

    /** Native ads wait while a full-screen ad is on screen. */
    @JvmStatic
    val isPaused: Boolean
        get() = insertShowing || interstitialShown

    /** True within the first two hours after the app's first start. */
    @JvmStatic
    val isBefore2h: Boolean
        get() = BaseApplication.firstStartTime > 0 &&
            System.currentTimeMillis() - BaseApplication.firstStartTime < 2 * 60 * 60 * 1000L

    private var liveJob: Job? = null

    /** The show callbacks' listener where a screen gives none. */
    private val noListener = object : AdShowListener {
        override fun onAdReady() {}
        override fun onAdFailed() {}
        override fun onAdShow() {}
    }

    /** What the show callbacks report of an ad shown for [placement]. */
    @JvmStatic
    fun placementInfo(placement: String): AdPlacementInfo = AdPlacementInfo().apply { this.placement = placement }

    @JvmStatic
    fun isVip(): Boolean = KeyValueStore.getInt("USER_LEVEL", 0) > 0

    /** Starts the ad SDK's use for [reason] (a user who is no longer VIP): every slot loads again. */
    @JvmStatic
    fun initAds(context: Context, reason: String) {
        BaseApplication.adsReady = true
        startEngine()
        reloadAdsIfNeeded(reason)
    }

    /** Starts the app-open ad load; the application notes that ads may now be requested. */
    @JvmStatic
    fun loadAppOpenAd() {
        BaseApplication.adsReady = true
        startEngine()
        appOpenAdSlot.load()
    }

    /**
     * The ad engine's placement config (app/ads3), once ads may be requested: its ConfigManager is
     * registered and loads the cached config, else asks the ad server for it.
     */
    private fun startEngine() {
        if (AdTracker.configCache != null) return
        val context = AppContextHolder.getApplication()
        val manager = ConfigManager()
        AdTracker.configCache = manager
        manager.loadCached(context)
        if (manager.configs.isEmpty()) manager.fetchRemote(context, true)
    }

    /** Loads the interstitial of the plan: PRELOAD on the start screen, DEFAULT elsewhere. */
    @JvmStatic
    fun loadInsertAd(plan: VipPlan) {
        if (plan == VipPlan.PRELOAD) insertAdPreloadSlot.load() else insertAdSlot.load()
    }

    /** The delayed load that [tryAutoPreload] schedules. */
    @JvmStatic
    fun loadInsertAdNow(plan: VipPlan) = loadInsertAd(plan)

    @JvmStatic
    fun loadNativeAd() = nativeAdSlot.load()

    @JvmStatic
    fun loadBannerAd() = bannerAd.value.load()

    /**
     * The app came back to the foreground: a loaded app-open ad is shown over the screen it came
     * back to, else the slot loads again for the next return (once ads may be requested, after the
     * consent step).
     */
    @JvmStatic
    fun setUp(source: AdSlot) {
        if (!BaseApplication.adsReady) return
        val activity = BaseApplication.currentActivity
        if (source === appOpenAdSlot && activity != null && activity !is StartActivity &&
            showOpenAd(false, activity, null)
        ) return
        source.load()
    }

    /** Preloads the interstitial for the plan, once ads may be requested. */
    @JvmStatic
    fun preload(plan: VipPlan) {
        if (BaseApplication.adsReady) loadInsertAd(plan)
    }

    /** Loads again every slot that is empty, once ads may be requested. */
    @JvmStatic
    fun refresh() {
        if (!BaseApplication.adsReady) return
        appOpenAdSlot.load()
        insertAdSlot.load()
    }

    /** The ads of a start through a deep link (DPLK): the interstitial and the banner. */
    @JvmStatic
    fun loadDeepLink() {
        preload(VipPlan.DEFAULT)
        if (BaseApplication.adsReady) loadBannerAd()
    }

    /** Loads every empty slot again, for [reason] (logged with the event). */
    @JvmStatic
    fun reloadAdsIfNeeded(reason: String) {
        if (!BaseApplication.adsReady || isVip()) return
        AnalyticsReporter.logEventWithArg("Ad_reload", reason)
        refresh()
        loadNativeAd()
    }

    /** A screen came back: empty slots load again, and once a minute the loads are checked. */
    @JvmStatic
    fun onActivityResumed() {
        if (liveJob?.isActive == true) return
        liveJob = AppScope.appScope.launch { LiveAdLogTask().run() }
    }

    /** True once an app-open ad is loaded and can be shown. */
    @JvmStatic
    fun areAdsReady(): Boolean = appOpenAdSlot.getLoadedAd() != null

    @JvmStatic
    fun hasLoadedAd(): Boolean = appOpenAdSlot.getLoadedAd() != null || insertAdSlot.getLoadedAd() != null ||
        insertAdPreloadSlot.getLoadedAd() != null

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    private fun dailyCount(key: String): Int =
        if (KeyValueStore.getString(key + "_DAY", "") == today()) KeyValueStore.getInt(key, 0) else 0

    private fun countToday(key: String) {
        val count = dailyCount(key) + 1
        KeyValueStore.putValue(today(), key + "_DAY")
        KeyValueStore.putValue(count, key)
    }

    /** Counts an ad shown today; the day's shows stop at the remote "Ad_limit_on". */
    @JvmStatic
    fun recordAdShow() = countToday("AD_SHOW_COUNT")

    @JvmStatic
    fun recordAdClick() = countToday("AD_CLICK_COUNT")

    /** The ads shown today, and whether another may be shown. */
    @JvmStatic
    fun showCountToday(): Int = dailyCount("AD_SHOW_COUNT")

    private fun underDailyLimit(): Boolean = showCountToday() < KeyValueStore.getInt("Ad_limit_on", 100)

    /** An interstitial was closed: the next may load at once ("reload_on_inter"). */
    @JvmStatic
    fun handleShowCount() {
        insertShowing = false
        interstitialShown = false
        if (KeyValueStore.getInt("reload_on_inter", 0) == 1) loadInsertAd(VipPlan.DEFAULT)
    }

    /** After an interstitial showed, the next one loads eight seconds later. */
    @JvmStatic
    fun tryAutoPreload() {
        if (isVip() || insertAdSlot.getLoadedAd() != null) return
        AppScope.appScope.launch { PreloadTask(VipPlan.DEFAULT).run() }
    }

    /** Native ads may be requested once ads may be requested at all, and not for VIP users. */
    @JvmStatic
    fun canShowNativeAd(): Boolean = BaseApplication.adsReady && !isVip()

    /**
     * Shows the loaded native ad in [container] (in its [layoutId] view) for [placement] and
     * returns it. With none loaded it returns null and starts a load when [activity] is given;
     * [listener] hears when that load ends, loaded ([AdShowListener.onAdReady]) or not ("no fill").
     * [immediate]: the caller shows the slot at once rather than after a delay.
     */
    @JvmStatic
    fun showNativeAd(
        activity: Activity?,
        container: ViewGroup,
        placement: String,
        layoutId: Int,
        immediate: Boolean,
        listener: AdShowListener?
    ): NativeAd? {
        if (!canShowNativeAd()) return null
        val ad = nativeAdSlot.take() as NativeAd?
        if (ad != null) {
            container.removeAllViews()
            val view = LayoutInflater.from(container.context).inflate(layoutId, container, false)
            container.addView(view)
            // The ad's assets go into the layout's headline and body views.
            view.findViewById<TextView?>(R.id.ad_headline)?.text = ad.headline
            view.findViewById<TextView?>(R.id.ad_body)?.text = ad.body
            (view as? NativeAdView)?.setNativeAd(ad)
            AdCallback(listener ?: noListener, 1).onAdDisplayed(placementInfo(placement))
            return ad
        }
        if (activity != null) nativeAdSlot.load(listener?.let { AdCallback(it, 1) })
        return null
    }

    /**
     * The banner for a screen: a loaded banner goes into [container] and is returned; with none,
     * null comes back (the caller keeps the previous one) and a load starts, whose failure
     * [onFailure] hears. [refresh]: the screen asks again for a new banner.
     */
    @JvmStatic
    fun showBannerAd(activity: Activity, container: ViewGroup, refresh: Boolean, onFailure: AdShowListener?): AdView? {
        if (!canShowNativeAd()) return null
        val slot = bannerAd.value
        val view = slot.take() as AdView?
        if (view == null) {
            slot.load(onFailure?.let { AdCallback(it, 0) })
            return null
        }
        container.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        AdCallback(onFailure ?: noListener, 0).onAdDisplayed(placementInfo(activity.javaClass.simpleName))
        if (refresh) slot.load()
        return view
    }

    /** The loaded interstitial: the scenes' slot first, then the start screen's preload. */
    private fun loadedInsertSlot(): AdSlot? = when {
        insertAdSlot.getLoadedAd() != null -> insertAdSlot
        insertAdPreloadSlot.getLoadedAd() != null -> insertAdPreloadSlot
        else -> null
    }

    /**
     * The interstitial of a scene ([placement]). It is shown when one is loaded, the user is not
     * VIP, the day's limit is not reached and, unless [mustShow], "ggao_time" seconds passed since
     * the last full-screen ad; with none loaded a load starts for a later call. [showLoading]: the
     * call only tells whether to put up the loading dialog first; the ad is shown by the call that
     * follows it. [callback] hears the ad's close. [fromPush]: the scene was opened from a push.
     * Returns true when an ad is (to be) shown.
     */
    @JvmStatic
    @JvmOverloads
    fun showInsertAd(
        activity: Activity,
        placement: String,
        mustShow: Boolean = false,
        fromPush: Boolean = false,
        callback: AdCloseListener? = null,
        showLoading: Boolean = false
    ): Boolean {
        if (!BaseApplication.adsReady || isVip() || insertShowing || interstitialShown) return false
        val slot = loadedInsertSlot()
        if (slot == null) {
            preload(VipPlan.DEFAULT)
            return false
        }
        if (!underDailyLimit()) return false
        val interval = KeyValueStore.getLong("ggao_time", 40L) * 1000L
        if (!mustShow && lastAdShowTime > 0 && SystemClock.elapsedRealtime() - lastAdShowTime < interval) return false
        if (showLoading) return true
        if (activity.isFinishing || activity.isDestroyed) return false
        insertShowing = true
        InsertAdActivity.start(activity, placement, slot.take() as InterstitialAd, callback)
        return true
    }

    /**
     * Shows the loaded app-open ad over [activity] ([fromStart]: the start screen's wait, else a
     * return from the background) and returns true; with none loaded, or for a VIP user, false.
     * [listener] hears the close.
     */
    @JvmStatic
    fun showOpenAd(fromStart: Boolean, activity: Activity, listener: OpenAdCloseListener?): Boolean {
        if (!BaseApplication.adsReady || isVip() || interstitialShown || StartOpenAdActivity.isShowing) return false
        if (!underDailyLimit() || activity.isFinishing || activity.isDestroyed) return false
        val ad = appOpenAdSlot.take() as AppOpenAd? ?: run {
            appOpenAdSlot.load()
            return false
        }
        StartOpenAdActivity.start(activity, fromStart, ad, listener)
        return true
    }
}
