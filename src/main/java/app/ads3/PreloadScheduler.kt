/*
 * Keeps one placement stocked with preloaded type-20 bid items, loading them one at a time.
 * setItems filters the incoming list and raises the target count. execute picks the cheapest item
 * when no session is unconsumed, or else the highest-priced surviving candidate, passes it to
 * dispatch and blocks on a latch until release is called. processQueue drops the item, records a
 * failure and reports a loss, then dispatches the next highest-priced item after two seconds.
 * Per-unit failure counts and first-failure times, guarded by countLock, drive the cooldown used
 * when filtering candidates.
 */
package app.ads3

import app.browser.SpanHolder
import app.helper.AppUtils
import bidding.BidConfig
import bidding.BidItem
import com.mitavio.sdk.api.toponCustom.ToponNotify
import com.mitavio.sdk.api.toponCustom.ToponStrategy1Notify
import com.mitavio.sdk.api.tradplusCustom.TradplusBidNotify
import database.DatabaseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CountDownLatch
import kotlin.math.min

/**
 * Preloads bid items of type 20 for one placement, one item at a time,
 * until the placement holds [limit] open sessions.
 *
 * Items that failed to load four or more times are skipped for six hours.
 */
internal class PreloadScheduler(
    bidConfig: BidConfig,
    adLoader: AdLoader2,
): DatabaseCallback(bidConfig.type, 2) {

    val config = adLoader
    val placementId = adLoader.placementId
    val store = adLoader.registry

    /**
     * Type-20 items from the latest setItems call; execute and collectCandidates read from it.
     */
    private val pending = ArrayList<BidItem>()
    /**
     * Working list rebuilt by collectCandidates and pruned by filterCandidates, both under
     * loadLock.
     */
    val candidates = ArrayList<BidItem>()
    private var limit = bidConfig.level

    @Synchronized
    override fun setItems(list: java.util.ArrayList<BidItem>) {
        // Each call raises limit by one, capped at the filtered size. With level 3 and five
        // type-20 items, limit becomes 4, then 5 on the next call; with two items it drops to 2,
        // and with none to 0, which makes isReady true at once.
        pending.clear()
        for (item in list) {
            if (item.type == 20) {
                pending.add(item)
            }
        }
        limit = min(pending.size, limit + 1)
    }

    /**
     * One-shot latch created per execute run; release counts it down so the await can return.
     */
    private var latch: CountDownLatch? = null;
    override suspend fun execute() {
        val appContext = AppUtils.getAppContext()
        if (isReady()) return;  // Check whether the store has enough ads
        val items = pending;
        if (items.isEmpty()) return;  // Guard against an empty set

        // Every path from here must reach release, or the await below blocks the caller's thread
        // indefinitely.
        latch = CountDownLatch(1)
        if (countPending() == 0) {
            val min1 = items.minByOrNull { it.price }
            dispatch(items, min1)
        } else {
            collectCandidates(null)

            if (candidates.isEmpty()) return;  // Guard against having no candidates after filtering
            val max2 = candidates.maxByOrNull { it.price }
            dispatch(candidates, max2)
        }
        try { latch?.await() } catch (e: InterruptedException) { e.printStackTrace() }
        val pendingCount = countPending()
    }

    fun dispatch(
        list: List<BidItem>?,
        item: BidItem?,
    ) {
        // Returns early unless config.paused is true, releasing the latch so execute does not
        // hang.
        if (list.isNullOrEmpty() || !config.paused) return release()
        val realItem = item?: return release()
        val type = realItem.type

        // Count the sessions already holding an item of the same kind
        var counter = 0;
        for (adSession in store.getSessions(placementId)) {
            val tmp = adSession.adInfo
            // Only sessions whose ad matches both the type and the consumed flag of the chosen
            // item count toward the limit.
            if (tmp.type != type || tmp.consumed != realItem.consumed) continue;
            counter++
        }
        if (counter >= limit) return release()

        // The load gets price -1.0 and a SpanHolder that carries this scheduler, the list and the
        // item.
        val future = config.createItem(realItem, -1.0, SpanHolder(this, list, realItem, 16))
        future.checkSupportAndLoad()
    }

    override fun isReady(): Boolean {
        // Since countPending is never negative, a limit of 0 always reports ready.
        return countPending() >= limit
    }

    private fun containsPlacement(name: String): Boolean {
        val items = store.getSessions(placementId)
        if (items.isEmpty()) return false;
        // True when any session of the placement has an adUnitId equal to name; an empty store
        // gives false.
        return items.firstOrNull {
            it.adInfo.adUnitId == name
        } != null
    }

    fun countPending(): Int {
        val items = store.getSessions(placementId)
        // Counts unconsumed sessions: three sessions with one consumed gives 2.
        var result = items.count()
        for (adSession in items) {
            if (adSession.adInfo.consumed) result--
        }
        return result;
    }

    private val candidates2 = ArrayList<BidItem>()

    suspend fun processQueue(
        session: AdSession,
        list: List<BidItem>,
        item: BidItem?,
        errorCode: Int,
        errorMessage: String,
    ) {
        try {
            // The event removal is posted to the main thread and is not awaited before the store
            // refresh. BidItem.onEventRemove is in no file of the first commit:
            /*
            GlobalScope.launch(Dispatchers.Main) {
                val ad = session.adInfo
                ad.onEventRemove(ad.priceInfo?.source)
            }
            */
            store.refresh()

            if (countPending() != 0) {
                // The removal relies on list being mutable at runtime; a ClassCastException here
                // falls to the catch below and releases the latch.
                loadLock.withLock { (list as MutableList<BidItem?>).remove(item) }
                filterCandidates()
            }

            // Counts against the failed item's adUnitId even when the item was not removed above.
            recordFailure(item?.adUnitId)

            // Report the loss with an internal reason
            val priceInfo = session.adInfo.priceInfo
            if (priceInfo != null) {
                priceInfo.source.onError(
                    session.adInfo,
                    null,
                    BidLossReason.INTERNAL,
                )
            }

            // Stops the chain once the list is exhausted or no unconsumed session remains; release
            // lets execute return.
            if (list.isEmpty() || countPending() == 0) {
                if (list.isEmpty()) countPending()
                return release()
            }

            val delayMillis = 2000L
            delay(delayMillis)  // Delay before the next request
            // Unlike execute, which filters through candidates, this picks from the list as passed
            // in.
            val max1 = list.maxByOrNull { it.price }
            dispatch(list, max1)
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any failure, including one thrown by delay, ends the chain by releasing the latch.
            release()
        }
    }

    private val failureCounts = mutableMapOf<String?, Int>()
    private val lastFailureTimes = mutableMapOf<String?, Long>()
    private val loadLock = Mutex()
    suspend fun resetCounters(name: String?) {
        if (name == null || name.isEmpty()) return;
        countLock.withLock() {
            failureCounts[name] = 0
            // Zeroing the time lets the next recordFailure stamp a fresh first-failure time.
            lastFailureTimes[name] = 0
        }
    }

    private val countLock = Mutex()

    private suspend fun recordFailure(name: String?) {
        if (name == null || name.isEmpty()) return;
        countLock.withLock() {
            val newCount = failureCounts.getOrDefault(name, 0) + 1
            failureCounts[name] = newCount
            val getOrDefault = lastFailureTimes.getOrDefault(name, 0L)
            // Only the first failure since a reset is timestamped, so the six-hour window runs
            // from that failure. Failures at t, t+1h, t+1.5h and t+2h leave the unit cooling down
            // until t+6h.
            if (getOrDefault == 0L) {
                val currentTimeMillis = System.currentTimeMillis()
                lastFailureTimes[name] = currentTimeMillis
            }
        }
    }

    suspend fun collectCandidates(
        item: BidItem?
    ) {
        // The current session is read before taking the lock.
        val currentAd = store.findSession(placementId)
        loadLock.withLock() {
            candidates.clear()
            candidates.addAll(pending)
            // Excludes the item just tried so it is not picked again.
            if (item != null) candidates.remove(item)

            // Drop candidates priced at or below the current session's ad, cooling down, or already in the store
            val adInfo = currentAd?.adInfo
            // The return inside the inline withLock exits the whole function and unlocks; with no
            // current session all copied candidates are kept.
            if (adInfo == null) return;

            var items = store.getSessions(placementId)
            val invalidCandidates = mutableListOf<BidItem>()
            for (candidate in candidates) {
                val score = candidate.price
                val name = candidate.adUnitId
                // Example: with the current ad at price 5.0, a candidate at 5.0 or below is
                // dropped.
                if (score <= adInfo.price || isCoolingDown(name)) {
                    invalidCandidates.add(candidate)
                    continue;
                }
                val contains = items.firstOrNull { it.adInfo.adUnitId == name }
                if (contains != null) {
                    invalidCandidates.add(candidate)
                    continue;
                }
            }
            if (invalidCandidates.isNotEmpty()) candidates.removeAll(invalidCandidates)
        }
    }

    /**
     * Applies the same filter as collectCandidates to the existing candidates, without rebuilding
     * them from pending.
     */
    private suspend fun filterCandidates() {
        val currentAd = store.findSession(placementId)
        loadLock.withLock() {
            val adInfo = currentAd?.adInfo
            if (adInfo == null) return;

            // Drop candidates priced at or below the current session's ad, cooling down, or already in the store
            val items = store.getSessions(placementId)
            val invalidCandidates = mutableListOf<BidItem>()
            for (candidate in candidates) {
                val score = candidate.price
                val name = candidate.adUnitId
                if (score <= adInfo.price || isCoolingDown(name)) {
                    invalidCandidates.add(candidate)
                    continue;
                }
                val contains = items.firstOrNull { it.adInfo.adUnitId == name }
                if (contains != null) {
                    invalidCandidates.add(candidate)
                    continue;
                }
            }
            if (invalidCandidates.isNotEmpty()) candidates.removeAll(invalidCandidates)
        }
    }

    private fun isCoolingDown(key: String?): Boolean {
        val count = failureCounts[key]
        // Units with fewer than four recorded failures, or none, are never cooling down.
        if ((count ?: 0) < 4) return false;

        val currentTime = System.currentTimeMillis()
        val lastTime = lastFailureTimes[key]
        val timeDiff = currentTime - (lastTime ?: 0L)
        val sixHoursInMillis = 6 * 3600 * 1000L
        val result = timeDiff < sixHoursInMillis
        return result
    }

    fun release() {
        // The latch starts at one, so extra calls have no effect, and before the first execute it
        // is null and nothing happens.
        this.latch?.countDown()
    }

    /**
     * These notifier hooks accept and ignore their argument.
     */
    override fun addTradplusListener(notify: TradplusBidNotify) {}
    override fun addToponListener(notify: ToponNotify) {}
    override fun addToponStrategyListener(notify: ToponStrategy1Notify) {}

}
