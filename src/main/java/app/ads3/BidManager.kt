/*
 * Groups a placement's bid items into lists by type and bidding flag, turns those lists into a
 * target count for cached ads, and reports ready once the repository holds that many non-bidding
 * sessions. execute runs three PageRefreshJob workers at once and then clears every list, notify
 * map and price field so the next round starts empty. TopOn strategy and TradPlus notifies are
 * kept by request id, and TradPlus ones are answered at once from bidPrice when it is zero or
 * more. awaitLoad turns the callback-based load from state.createItem into a suspend call. Entries
 * in state.items older than ten minutes are removed, reported and failed, and a timer is set for
 * the next oldest entry.
 */
package app.ads3

import app.helper.AppUtils
import database.DatabaseCallback
import com.mitavio.sdk.api.toponCustom.ToponNotify
import com.mitavio.sdk.api.toponCustom.ToponStrategy1Notify
import com.mitavio.sdk.api.tradplusCustom.TradplusBidNotify
import app.browser.DownloadDao
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import bidding.BidConfig
import bidding.BidItem
import tasks.ExpiryTask
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlin.properties.Delegates

class BidManager(val config: BidConfig, val state: AdLoader2) : DatabaseCallback(config.type, 2) {
    private var loadJob: Deferred<*>? = null

    val adUnitId: String
    val repository: DownloadDao
    /**
     * setItems fills these lists: type 4 split by isBidding into ready and backup, type 11 into
     * skipped, type 26 split into pending and done, type 22 into secondary and type 6 into
     * expired.
     */
    private val readyBids = ArrayList<BidItem>()
    private val backupBids = ArrayList<BidItem>()
    internal val skippedBids = ArrayList<BidItem>()
    private val pendingBids = ArrayList<BidItem>()
    private val doneBids = ArrayList<BidItem>()
    internal val expiredBids = ArrayList<BidItem>()
    private val secondaryBids = ArrayList<BidItem>()
    /**
     * A later notify with the same request id replaces the earlier one, here and in
     * tradplusNotifies.
     */
    internal val toponNotifies = LinkedHashMap<String, ToponStrategy1Notify>()
    internal val waitingLoads = ArrayList<JobDelegate>()
    internal val tradplusNotifies = LinkedHashMap<String, TradplusBidNotify>()
    private val readyCallbacks = ArrayList<Any>()
    private val failedCallbacks = ArrayList<Any>()
    private val retryQueue = ArrayList<Any>()
    /**
     * Reading this before setItems has run throws IllegalStateException, and isReady reads it.
     */
    private var cacheNum: Int by Delegates.notNull()
    private var cacheRatio = 0.0
    /**
     * -1.0 means no price yet, 0.0 means the bid failed and a positive value is the price passed
     * to TradPlus notifies.
     */
    private var bidPrice = -1.0

    init {
        this.adUnitId = state.placementId
        this.repository = state.registry
    }

    override suspend fun execute() {
        val context = AppUtils.getAppContext()

        coroutineScope {
            // The jobs run concurrently inside one scope, so execute returns only after all
            // of them complete or one fails.
            val i = async { PageRefreshJob(this@BidManager, 0).run() }
            // The bid round of the TopOn/TradPlus notifies (BidNotifyContinuation.kt's bidNotify) is
            // another version's: it reads a dozen members this BidManager doesn't hold (queryHighestBid,
            // loadTopBid, initWaterfall, preBidTasks, finalBidPrice ...). It stays out:
            /*
            val l = async(block = BidNotifyContinuation(this@BidManager, context, null))
            */
            val j = async { PageRefreshJob(this@BidManager, 6).run() }
            val k = async { PageRefreshJob(this@BidManager, 5).run() }

            val deferred = listOf<Job>(i, j, k /* , l */)

            deferred.joinAll()
        }

        // The reset runs only after all jobs finish, because a failing job throws out of
        // coroutineScope and skips it.
        readyBids.clear()
        backupBids.clear()
        skippedBids.clear()
        pendingBids.clear()
        doneBids.clear()
        expiredBids.clear()
        secondaryBids.clear()
        toponNotifies.clear()
        readyCallbacks.clear()
        waitingLoads.clear()
        tradplusNotifies.clear()
        retryQueue.clear()
        failedCallbacks.clear()
        loadJob = null
        cacheRatio = 0.0
        bidPrice = -1.0
    }

    override fun addToponListener(notify: ToponNotify) {
        // no-op
    }

    override fun addToponStrategyListener(notify: ToponStrategy1Notify) {
        // A blank id drops the notify without any callback.
        val requestId = notify.requestId.let { if (it.isBlank()) null else it }
        if (requestId != null) {
            toponNotifies[requestId] = notify
        }
    }

    override fun addTradplusListener(notify: TradplusBidNotify) {
        val requestId = notify.requestId
        // An empty id fails the notify at once and it is never stored.
        if (requestId.length == 0) {
            notify.onC2SFailed()
            return
        }
        tradplusNotifies[requestId] = notify
        val price = bidPrice
        // With the starting value -1.0 neither branch runs and the notify waits in the map, 0.0
        // fails it, and 2.5 calls onC2SSuccess(2.5).
        if (price > 0.0) {
            notify.onC2SSuccess(price)
        } else if (price == 0.0) {
            notify.onC2SFailed()
        }
    }

    /**
     * Every list is cleared before it is refilled, so a repeat call replaces the earlier grouping,
     * and items that match no rule are dropped.
     */
    @Synchronized
    override fun setItems(items: ArrayList<BidItem>) {
        readyBids.clear()
        val readyList = ArrayList<BidItem>()
        for (item in items) {
            if (item.type == 4 && item.isBidding) {
                readyList.add(item)
            }
        }
        readyBids.addAll(readyList)
        backupBids.clear()
        val backupList = ArrayList<BidItem>()
        for (item in items) {
            if (item.type == 4 && !item.isBidding) {
                backupList.add(item)
            }
        }
        backupBids.addAll(backupList)
        skippedBids.clear()
        AdTracker.adId
        // The channel check is computed once and cached.
        val cached = partnerChannel
        // partnerChannel belongs to the companion, so all instances share the first answer, and a
        // missing "data3" value counts as an empty string, which gives false.
        val partner = if (cached == null) {
            val channel = MmkvStore.getString("data3") ?: ""
            val result = channel.contains("onedigitalturbine_int", false) || channel.contains("aura_int", false)
            partnerChannel = result
            result
        } else {
            cached
        }
        if (!partner) {
            val skippedList = ArrayList<BidItem>()
            for (item in items) {
                if (item.type == 11) {
                    skippedList.add(item)
                }
            }
            skippedBids.addAll(skippedList)
        }
        pendingBids.clear()
        val pendingList = ArrayList<BidItem>()
        for (item in items) {
            if (item.type == 26 && !item.isBidding) {
                pendingList.add(item)
            }
        }
        pendingBids.addAll(pendingList)
        doneBids.clear()
        val doneList = ArrayList<BidItem>()
        for (item in items) {
            if (item.type == 26 && item.isBidding) {
                doneList.add(item)
            }
        }
        doneBids.addAll(doneList)
        secondaryBids.clear()
        val secondaryList = ArrayList<BidItem>()
        for (item in items) {
            if (item.type == 22) {
                secondaryList.add(item)
            }
        }
        secondaryBids.addAll(secondaryList)
        expiredBids.clear()
        val expiredList = ArrayList<BidItem>()
        for (item in items) {
            if (item.type == 6) {
                expiredList.add(item)
            }
        }
        expiredBids.addAll(expiredList)
        // Example: 2 ready, 0 backup, 1 skipped, 3 pending and 1 secondary give 5 + 5 + 3 + 1 =
        // 14, and level 3 caps it at min(4, 14) = 4. Done and expired bids are not counted.
        val readySlots = if (readyBids.size + backupBids.size >= 1) 5 else 0
        val readyAndSkippedSlots = readySlots + if (skippedBids.isEmpty()) 0 else 5
        val sum = readyAndSkippedSlots + pendingBids.size + secondaryBids.size
        val count = min(config.level + 1, sum)
        cacheNum = count
    }

    /**
     * With no items cacheNum is 0, so any count, even 0, reports ready.
     */
    override fun isReady(): Boolean {
        val list = repository.getSessions(adUnitId)
        var count = 0
        if (list.isNotEmpty()) {
            for (session in list) {
                // Only non-bidding sessions that are not type 6 count toward the target.
                if (!session.adInfo.isBidding && session.adInfo.type != 6) {
                    count++
                }
            }
        }
        val value = cacheNum
        return count >= value
    }

    suspend fun tryLoadFirst() {
        // Without a backup bid nothing is loaded.
        val first = this.backupBids.firstOrNull() ?: return
        this.awaitLoad(first)
    }

    /**
     * When checkReady is set and the target is already met, this returns false without loading.
     * Otherwise it suspends until the OnceResultListener, which gets the shared completed flag,
     * resumes it.
     */
    suspend fun awaitLoad(bid: BidItem, bidMs: Double = -1.0, checkReady: Boolean = false): Boolean =
        suspendCoroutine { continuation ->
            val completed = AtomicBoolean(false)
            if (checkReady && isReady()) {
                continuation.resume(false)
                return@suspendCoroutine
            }
            val wrapped = OnceResultListener(this, completed, continuation)
            state.createItem(bid, bidMs, wrapped).checkSupportAndLoad()
        }

    fun fireC2SReport(bidRatio: Double, tag: String, token: String) {
        // Only type 2 configs report.
        if (config.type != 2) return
        DefaultPool.instance.addOrUpdateBid(tag, adUnitId, token, config.type, bidRatio, false)
    }

    fun removeReport(placementId: String, token: String) {
        if (config.type != 2) return
        val reporter = DefaultPool.instance
        val unitId = adUnitId
        val type = config.type
        // The pool instance is the lock, and the key is built with price 0.0 and removed from the
        // list by equality.
        synchronized(reporter) {
            val report = AdKey(type, placementId, unitId, 0.0, token)
            @Suppress("UNCHECKED_CAST")
            (reporter.delegate as ArrayList<AdKey>).remove(report)
        }
    }

    // Bids older than ten minutes are dropped.
    fun expireOldBids() {
        // Example: an entry stamped at 1000 is expired once the clock passes 601000.
        val expired = state.items.filter { System.currentTimeMillis() - it.first > 600000L }
        for (entry in expired) {
            // An entry that is already gone is skipped, so its report and error are not repeated.
            if (!state.items.remove(entry)) continue
            if (config.type == 2) {
                // A null priceInfo gives the token "null".
                removeReport(entry.second.source.orEmpty(), entry.second.priceInfo?.hashCode().toString())
            }
            entry.second.priceInfo?.source?.onError(entry.second, null, null)
        }
        scheduleExpiry()
    }

    fun scheduleExpiry() {
        // The old timer is cancelled first so only one runs.
        state.delayTimer?.cancel()
        state.delayTimer = null
        val earliest = state.items.minOfOrNull { it.first } ?: return
        // Example: the earliest entry at 1000 and now at 300000 give 1000 + 600000 - 300000 =
        // 301000 ms, and an entry already past due gives 0.
        val delay = (earliest + 600000L - System.currentTimeMillis()).coerceAtLeast(0L)
        val timer = Timer(false)
        // After the delay, ExpiryTask repeats every 100 ms on a non-daemon timer.
        timer.scheduleAtFixedRate(ExpiryTask(this, 2), delay, 100L)
        state.delayTimer = timer
    }

    companion object {
        /** Whether the app came through a partner channel ("data3"), worked out once (setItems). */
        @JvmField var partnerChannel: Boolean? = null
    }
}
