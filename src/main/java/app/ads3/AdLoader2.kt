/*
 * Drives ad loading for one placement. loadAd reads the placement's BidConfig from AdTracker,
 * reuses or replaces a strategy matching the config type, hands it duplicated items and ends in
 * finish, which clears the loading flag and posts a LoadAdCoroutine on the main thread. The
 * loading AtomicBoolean lets one load through at a time, and the paused flag, set by pause and
 * cleared by resume under lock, decides whether loadAd does anything. After finish, a paused
 * loader with keepAlive gets an ExpiryTask scheduled on its timer.
 */
package app.ads3

import bidding.BidConfig
import bidding.BidItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.browser.DownloadDao
import app.callback.StoreCallback
import kotlinx.coroutines.CoroutineScope
import database.DatabaseCallback
import tasks.ExpiryTask
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean

class AdLoader2(placementId: String, registry: DownloadDao, adType: Int) {

    val placementId: String
    val registry: DownloadDao
    val adType: Int
    /**
     * Set by compareAndSet in loadAd and cleared in finish, so a loadAd arriving mid-load is
     * turned away.
     */
    val loading = AtomicBoolean(false)
    val lock = Any()
    var keepAlive = false
    @Volatile var reloading = false
    @Volatile @JvmField var paused = false
    var timer: Timer? = null
    @JvmField var adapter: StoreCallback? = null
    val items = ArrayList<Pair<Long, BidItem>>()
    var delayTimer: Timer? = null
    val idle = AtomicBoolean(false)

    @Volatile @JvmField var strategy: DatabaseCallback? = null

    init {
        this.placementId = placementId
        this.registry = registry
        this.adType = adType
        // AdLoader1 is in no file of the first commit, and nothing reads the store's loaders.
        /*
        registry.loaders[placementId] = AdLoader1(this)
        */
    }

    /**
     * Picks the session class by adType: 0 to 3 map to their own loaders and any other value,
     * negatives included, gets a WaterfallLoader.
     */
    fun createItem(item: BidItem, price: Double, listener: BannerListener): AdSession {
        return when (adType) {
            0 -> AdSourceLoader(item, price, listener)
            1 -> BidAdapterLoader(item, price, listener)
            2 -> MediationBannerAdapter(item, price, listener)
            3 -> BannerLoadTask(item, price, listener)
            else -> WaterfallLoader(item, price, listener)
        }
    }

    /**
     * Sets paused under lock and dispatches a round on every call, even when already paused;
     * repeat calls are not collapsed here.
     */
    fun pause(isForeground: Boolean) {
        synchronized(lock) {
            if (!paused) {
                paused = true
            }
            dispatch(isForeground)
        }
    }

    fun finish(notify: Boolean, reload: Boolean) {
        try {
            // When notify is set, either the reloading field or the reload argument selects
            // LoadAdCoroutine code 3 over 4; loadAd's ready path passes reload=true, so it always
            // gets 3.
            val shouldReload = reloading || reload
            loading.set(false)
            idle.set(true)
            if (notify) {
                if (shouldReload) {
                    GlobalScope.launch(
                        Dispatchers.Main,
                        block = LoadAdCoroutine(this, null, 3) as suspend CoroutineScope.() -> Unit)
                } else {
                    GlobalScope.launch(
                        Dispatchers.Main,
                        block = LoadAdCoroutine(this, null, 4) as suspend CoroutineScope.() -> Unit)
                }
            }
        } catch (e: Throwable) {
            // A failure while posting returns early, so the expiry timer below is not rearmed.
            e.printStackTrace()
            return
        }
        try {
            if (!paused) {
                return
            }
            // The old timer is cancelled first, so at most one ExpiryTask is pending per loader
            // and keepAlive=false leaves none; the delay is 30000 ms, i.e. 30 seconds.
            timer?.cancel()
            timer = null
            if (keepAlive) {
                val t = Timer()
                timer = t
                t.schedule(ExpiryTask(this, 3), 30000L)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun resume() {
        synchronized(lock) {
            if (paused) {
                paused = false
            }
            // Cancels a pending expiry so it cannot fire for a loader that is no longer paused.
            timer?.cancel()
            timer = null
        }
    }

    fun dispatch(isForeground: Boolean) {
        // Returns at once; biddingRound runs later on the IO dispatcher in GlobalScope, detached
        // from the caller's lifecycle.
        GlobalScope.launch(
            Dispatchers.IO,
            block = { biddingRound(isForeground) })
    }

    internal suspend fun loadAd(isForeground: Boolean) {
        // Work happens only while paused is true; otherwise the call returns without touching any
        // state.
        if (paused) {
            if (!loading.compareAndSet(false, true)) {
                // A busy loader answers background callers with code 1 and foreground callers with
                // nothing.
                if (!isForeground) {
                    GlobalScope.launch(
                        Dispatchers.Main,
                        block = LoadAdCoroutine(this, null, 1) as suspend CoroutineScope.() -> Unit)
                }
                return
            }
            timer?.cancel()
            timer = null
            idle.set(false)
            reloading = false
            // Code 2 is launched before the config lookup, so it is posted even when the config
            // turns out to be missing.
            GlobalScope.launch(
                Dispatchers.Main,
                block = LoadAdCoroutine(this, null, 2) as suspend CoroutineScope.() -> Unit)
            try {
                val config = AdTracker.getAdConfig(placementId)
                if (config == null) {
                    finish(true, false)
                    return
                }
                var current = strategy
                // The strategy is rebuilt only when its code differs from config.type; types 2 and
                // 3 both build a BidManager and unknown types fall back to PreloadScheduler.
                if (current == null || current.code != config.type) {
                    current = when (config.type) {
                        0 -> PreloadScheduler(config, this)
                        1 -> AdCacheManager(config, this)
                        2 -> BidManager(config, this)
                        3 -> BidManager(config, this)
                        else -> PreloadScheduler(config, this)
                    }
                    strategy = current
                }
                registry.refresh()
                val entries = config.items
                // A new list of each entry's duplicate(); null items give an empty list, which
                // onItemsLoaded finishes at once.
                val loadItems: ArrayList<BidItem> = if (entries != null) {
                    ArrayList(entries.map { it.duplicate() })
                } else {
                    ArrayList(0)
                }
                current.setItems(loadItems)
                // A strategy that is already ready skips loading and finishes with reload=true,
                // notifying only background calls since notify is !isForeground.
                if (!current.isReady()) {
                    onItemsLoaded(loadItems)
                } else {
                    finish(!isForeground, true)
                }
            } catch (e: Throwable) {
                // Any failure in the load still calls finish, so the loading flag is released on
                // this path too.
                e.printStackTrace()
                finish(true, false)
            }
        }
    }

    suspend fun onItemsLoaded(list: ArrayList<BidItem>) {
        if (list.isEmpty()) {
            finish(true, false)
        } else {
            strategy?.execute()
            // Computed before finish and acted on after it: dispatching only once finish has
            // cleared loading lets the next loadAd win its compareAndSet.
            val reloadAgain = reloading && keepAlive &&
                strategy?.let { !it.isReady() } == true
            finish(true, false)
            if (reloadAgain) {
                dispatch(true)
            }
        }
    }

    companion object {
        /**
         * Static entry that forwards to the internal suspend loadAd.
         */
        suspend fun loadAd(adManager: AdLoader2, isForeground: Boolean) {
            adManager.loadAd(isForeground)
        }
    }
}
