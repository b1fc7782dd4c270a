/*
 * Settles fallback bids against adRequest.items, a queue of pairs holding an insertion time in
 * milliseconds and a bid response. Stale entries are evicted with a loss notice, new bids are
 * requested, and all responses but the first are reported lost. The first response is compared by
 * price with the best queued item: a strictly higher bid enters the queue and displaces that item,
 * and otherwise it is itself notified as lost.
 */
package app.ads3

import android.content.Context
import app.ui.navi.FunctionPredicate

internal suspend fun AdCacheManager.bidSettle(context: Context) {
    val fallbackRequests = fallbackItems
    if (fallbackRequests.isEmpty()) return
    val bidQueue = adRequest.items

    // 超过 10 分钟的竞价视为过期
    val expired = bidQueue.filter {
        (System.currentTimeMillis() - it.first) > 600000L
    }
    // Removal runs after filtering so the queue is not changed mid-iteration, and notifyLoss fires
    // only when remove actually took the entry.
    expired.forEach { pair ->
        if (adRequest.items.remove(pair)) {
            notifyLoss(pair.second, null)
        }
    }

    val responses = BidRequester.requestBids(context, fallbackRequests)
    responses.drop(1).forEach { res ->
        notifyLoss(res, LossReason.LOST_TO_HIGHER_BIDDER)
    }

    val topResponse = responses.firstOrNull() ?: return
    // A missing price counts as 0.0, so with prices 1.2, none and 0.8 the 1.2 item is picked, and
    // an empty queue gives null.
    val cachedItem = adRequest.items.maxByOrNull { it.second.bidPrice?.value ?: 0.0 }?.second
    val settledQueue = adRequest.items

    if (cachedItem != null && ((cachedItem.bidPrice?.value ?: 0.0) < (topResponse.bidPrice?.value ?: 0.0))) {
        settledQueue.removeIf(FunctionPredicate(2, MatchPredicate(cachedItem, 2)))
        settledQueue.add(System.currentTimeMillis() to topResponse)
        topResponse.bidPrice?.let { reportAdEvent(topResponse.adId, it.hashCode().toString(), it.value) }
        val sentBids = BidRegistry.sentBids
        synchronized(sentBids) {
            sentBids.bidKeys.remove(AdKey(placement.adType, cachedItem.adId, placementId, 0.0, ""))
        }
        notifyLoss(cachedItem, LossReason.LOST_TO_HIGHER_BIDDER)
    } else if (cachedItem != null) {
        if ((topResponse.bidPrice?.value ?: 0.0) > (cachedItem.bidPrice?.value ?: 0.0)) {
            settledQueue.add(System.currentTimeMillis() to topResponse)
            topResponse.bidPrice?.let { reportAdEvent(topResponse.adId, it.hashCode().toString(), it.value) }
            val sentBids = BidRegistry.sentBids
            val adType = placement.adType
            val sceneId = placementId
            synchronized(sentBids) {
                sentBids.bidKeys.remove(AdKey(adType, cachedItem.adId, sceneId, 0.0, ""))
            }
            settledQueue.removeIf(FunctionPredicate(3, MatchPredicate(cachedItem, 3)))
            notifyLoss(cachedItem, LossReason.LOST_TO_HIGHER_BIDDER)
        } else {
            notifyLoss(topResponse, LossReason.LOST_TO_HIGHER_BIDDER)
        }
    } else {
        // An empty queue accepts the top bid with no price comparison.
        settledQueue.add(System.currentTimeMillis() to topResponse)
        topResponse.bidPrice?.let { reportAdEvent(topResponse.adId, it.hashCode().toString(), it.value) }
    }
}
