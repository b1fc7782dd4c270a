/*
 * Keeps the bid inventory for one BidConfig and its placement. setItems sorts incoming BidItems
 * into typed lists and derives cacheNum. isReady compares the placement's stored sessions against
 * cacheNum. execute empties every list and tells each registered TopOn and TradPlus notify that
 * the custom ad is unready. Listeners are kept by requestId in insertion-ordered maps, and
 * notifyToponResult and bidResultCoroutine later answer them with success or failure based on the
 * price from queryPriceSync. setItems must run before isReady, because cacheNum is a notNull
 * delegate that throws until it is assigned.
 */
package app.ads3

import android.content.Context
import bidding.BidConfig
import bidding.BidItem
import com.mitavio.sdk.api.toponCustom.ToponNotify
import com.mitavio.sdk.api.toponCustom.ToponStrategy1Notify
import com.mitavio.sdk.api.tradplusCustom.TradplusBidNotify
import app.browser.DownloadDao
import database.DatabaseCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.supervisorScope
import app.helper.AppUtils
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates

/**
 * config.type and 2 are passed to DatabaseCallback. placement and cacheStore are read from
 * adRequest once, in init.
 */
class AdCacheManager(
    val config: BidConfig,
    adRequest: AdLoader2
) : DatabaseCallback(config.type, 2) {

    val adRequest: AdLoader2
    val placement: String
    val cacheStore: DownloadDao

    var job: Job? = null

    /**
     * These seven lists are filled only by setItems and emptied by execute. Type 4 and type 26
     * items are each split on isBidding, and types 11, 22 and 6 each get their own list.
     */
    val primaryReady = ArrayList<BidItem>()
    val secondaryReady = ArrayList<BidItem>()
    val fallbackItems = ArrayList<BidItem>()
    val interstitialPending = ArrayList<BidItem>()
    val interstitialBidding = ArrayList<BidItem>()
    val splashItems = ArrayList<BidItem>()
    val rewardItems = ArrayList<BidItem>()
    /**
     * Each map is keyed by the notify's requestId, so registering a second notify with the same id
     * replaces the first.
     */
    val toponNotifies = LinkedHashMap<String, ToponStrategy1Notify>()
    val tradplusNotifies = LinkedHashMap<String, TradplusBidNotify>()
    val pendingRetries = ArrayList<BidItem>()
    val failedItems = ArrayList<BidItem>()
    val loadingItems = ArrayList<BidItem>()
    val reportItems = ArrayList<BidItem>()

    // Number of cached items needed before the cache counts as ready.
    var cacheNum: Int by Delegates.notNull()

    init {
        this.adRequest = adRequest
        this.placement = adRequest.placementId
        this.cacheStore = adRequest.registry
    }

    /**
     * The price is queried first even when no notify is registered for requestId; in that case
     * nothing is reported. A price of 0.0 or less counts as a failed bid.
     */
    fun notifyToponResult(item: BidItem, requestId: String) {
        val price = queryPriceSync(item.adUnitId, config.name)
        val notify = toponNotifies[requestId]
        if (notify != null) {
            if (price > 0.0) {
                notify.onC2SSuccess(price)
            } else {
                notify.onC2SFailed()
            }
        }
    }

    /**
     * The supervisor scope finishes before any clearing starts. Then all item lists and both
     * notify maps are emptied, and each notify is told it is unready before its map is cleared.
     */
    override suspend fun execute() {
        val context: Context? = AppUtils.getAppContext()
        supervisorScope {
            // Its round (LoadAdsCoroutine.kt's loadAds: reportStats, preloadAds, relPending,
            // preloadInterstitials) is another version's, on members no file holds (placementsToPreload,
            // queuedLoads, startRequest, reportPreloadStats ...); it stays out:
            /*
            loadAdsCoroutine(this@AdCacheManager, context)
            */
        }

        primaryReady.clear()
        secondaryReady.clear()
        fallbackItems.clear()
        interstitialPending.clear()
        interstitialBidding.clear()
        splashItems.clear()
        rewardItems.clear()

        // toponSnapshot is the map itself, not a copy, so a callback that registers a TopOn notify
        // during this loop would change the map while it is being iterated.
        val toponSnapshot = toponNotifies
        val toponValues = toponSnapshot.values
        val toponIterator = toponValues.iterator()
        while (toponIterator.hasNext()) {
            toponIterator.next().onToponCustomUnReady()
        }
        toponSnapshot.clear()

        pendingRetries.clear()
        failedItems.clear()

        val tradplusSnapshot = tradplusNotifies
        val tradplusValues = tradplusSnapshot.values
        val tradplusIterator = tradplusValues.iterator()
        while (tradplusIterator.hasNext()) {
            tradplusIterator.next().onCustomUnReady()
        }
        tradplusSnapshot.clear()

        loadingItems.clear()
        reportItems.clear()
    }

    override fun addToponListener(notify: ToponNotify) {
    }

    /**
     * A notify with an empty requestId is answered at once with onC2SFailed and is not stored.
     */
    override fun addToponStrategyListener(notify: ToponStrategy1Notify) {
        val requestId = notify.requestId
        if (requestId == "") {
            notify.onC2SFailed()
            return
        }

        toponNotifies[requestId] = notify
    }

    /**
     * Same rule as for TopOn: an empty requestId fails at once, and any other id is stored or
     * replaces the earlier entry.
     */
    override fun addTradplusListener(notify: TradplusBidNotify) {
        val requestId = notify.requestId
        if (requestId == "") {
            notify.onC2SFailed()
            return
        }

        tradplusNotifies[requestId] = notify
    }

    /**
     * Only config types 2 and 5 reach DefaultPool; for every other type the call does nothing. The
     * final flag is always false from here.
     */
    fun reportAdEvent(eventType: String, token: String = "", ecpm: Double) {
        val adType = config.type
        if (adType == 2 || adType == 5) {
            DefaultPool.instance.addOrUpdateBid(
                eventType,
                this.placement,
                token,
                adType,
                ecpm,
                false
            )
        }
    }

    /**
     * Sessions whose adInfo is bidding or has type 6 are skipped. For example, with cacheNum 3 and
     * sessions [plain, bidding, type 6, plain, plain], the count is 3, so the cache is ready. This
     * call throws if setItems has never set cacheNum.
     */
    override fun isReady(): Boolean {
        var readyCount = 0
        for (item in cacheStore.getSessions(placement)) {
            val bidItem = item.adInfo
            if (bidItem.isBidding || bidItem.type == 6) {
                continue
            }
            readyCount++
        }
        return readyCount >= cacheNum
    }

    /**
     * Synchronized so each list is cleared and refilled as one step. sourceType 4 and sourceType 26
     * split on isBidding.
     */
    @Synchronized
    override fun setItems(items: ArrayList<BidItem>) {
        // Each pass walks items from the start with its own iterator. The type tests do not
        // overlap, so an item lands in at most one list, and items of any other type are dropped.
        val iterator = items.iterator()
        primaryReady.clear()
        val primaryReadyItems = ArrayList<BidItem>()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.type == 4 && item.isBidding) {
                primaryReadyItems.add(item)
            }
        }
        primaryReady.addAll(primaryReadyItems)

        val secondaryIterator = items.iterator()
        secondaryReady.clear()
        val secondaryReadyItems = ArrayList<BidItem>()
        while (secondaryIterator.hasNext()) {
            val item = secondaryIterator.next()
            if (item.type == 4 && !item.isBidding) {
                secondaryReadyItems.add(item)
            }
        }
        secondaryReady.addAll(secondaryReadyItems)

        val fallbackIterator = items.iterator()
        fallbackItems.clear()
        // partnerChannel is computed once from the stored data3 string and cached in BidManager.
        // When either marker is present, fallbackItems stays empty and no type 11 items are kept.
        var providerEnabled = BidManager.partnerChannel
        if (providerEnabled == null) {
            val ssp = MmkvStore.getString("data3") ?: ""
            providerEnabled = ssp.contains("onedigitalturbine_int", false) || ssp.contains("aura_int", false)
            BidManager.partnerChannel = providerEnabled
        }
        if (!providerEnabled) {
            val fallbackFilteredItems = ArrayList<BidItem>()
            while (fallbackIterator.hasNext()) {
                val item = fallbackIterator.next()
                if (item.type == 11) {
                    fallbackFilteredItems.add(item)
                }
            }
            fallbackItems.addAll(fallbackFilteredItems)
        }

        val interstitialPendingIterator = items.iterator()
        interstitialPending.clear()
        val interstitialPendingItems = ArrayList<BidItem>()
        while (interstitialPendingIterator.hasNext()) {
            val item = interstitialPendingIterator.next()
            if (item.type == 26 && !item.isBidding) {
                interstitialPendingItems.add(item)
            }
        }
        interstitialPending.addAll(interstitialPendingItems)

        val interstitialBiddingIterator = items.iterator()
        interstitialBidding.clear()
        val interstitialBiddingItems = ArrayList<BidItem>()
        while (interstitialBiddingIterator.hasNext()) {
            val item = interstitialBiddingIterator.next()
            if (item.type == 26 && item.isBidding) {
                interstitialBiddingItems.add(item)
            }
        }
        interstitialBidding.addAll(interstitialBiddingItems)

        val rewardIterator = items.iterator()
        rewardItems.clear()
        val rewardItemsToAdd = ArrayList<BidItem>()
        while (rewardIterator.hasNext()) {
            val item = rewardIterator.next()
            if (item.type == 22) {
                rewardItemsToAdd.add(item)
            }
        }
        rewardItems.addAll(rewardItemsToAdd)

        val splashIterator = items.iterator()
        splashItems.clear()
        val splashItemsToAdd = ArrayList<BidItem>()
        while (splashIterator.hasNext()) {
            val item = splashIterator.next()
            if (item.type == 6) {
                splashItemsToAdd.add(item)
            }
        }
        splashItems.addAll(splashItemsToAdd)

        // Worked example: two type 4 items, type 11 items present with the provider off, three
        // non-bidding type 26 items and one type 22 item give 5 + 5 + 3 + 1 = 14. With
        // config.level 2, cacheNum = min(3, 14) = 3. Bidding type 26 and type 6 items never count.
        // With no matching items cacheNum is 0, and isReady is then true.
        var targetCount = 0
        if (primaryReady.size + secondaryReady.size >= 1) {
            targetCount = 5
        }
        if (!fallbackItems.isEmpty()) {
            targetCount += 5
        }
        targetCount += interstitialPending.size
        targetCount += rewardItems.size
        val requiredCount = Math.min(config.level + 1, targetCount)
        cacheNum = requiredCount
    }

    /**
     * ecpmRef starts at 0.0 and is handed, along with this manager and the debug flag, to a
     * DeferredDispatch that runIfTrue receives with canLoadFullDetail. A null adId or placementId
     * is passed as an empty string. The result is whatever ecpmRef holds when runIfTrue returns.
     */
    fun queryPriceSync(adId: String? = null, placementId: String? = null, accessKey: String = ""): Double {
        val ecpmRef = Ref.DoubleRef()
        val debug = !AppConfig.isRelease
        val canLoadFullDetail = adId != null && placementId != null
        com.bumptech.glide.MiscUtils.runIfTrue(canLoadFullDetail, DeferredDispatch(adId.orEmpty(), placementId.orEmpty(), accessKey, ecpmRef, this, debug))
        // FallbackPriceAction (the price without a unit or placement) is in no file of the first commit:
        /*
        com.bumptech.glide.d_2.d(canLoadFullDetail, FallbackPriceAction(debug, this, ecpmRef, 1))
        */
        return ecpmRef.element
    }

    /**
     * Each call gets a fresh alreadyResolved flag set to false, which is handed to the listener
     * together with the continuation. The coroutine stays suspended until that listener resumes
     * it, and minPrice goes to createItem.
     */
    suspend fun bidAndAwait(item: BidItem, minPrice: Double) {
        suspendCoroutine<Unit> { continuation ->
            val alreadyResolved = AtomicBoolean(false)
            adRequest.createItem(item, minPrice, TaskCompletionListener(this, alreadyResolved, continuation)).checkSupportAndLoad()
        }
    }

    /**
     * Items without priceInfo are ignored. Otherwise the loss reason goes to the source's onError
     * with a null second argument.
     */
    fun notifyLoss(item: BidItem, lossReason: BidLossReason) {
        val bidEntity = item.priceInfo ?: return
        val dispatcher = bidEntity.source
        dispatcher.onError(item, null, lossReason)
    }

}
