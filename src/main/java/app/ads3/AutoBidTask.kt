/*
 * Runs one bidding step for an AdCacheManager, chosen by kind. Four kinds take the first item of a
 * ready or bidding list and bid at -1.0 or at a computed floor. The last re-bids the
 * highest-priced queued request item, but only if it beats a synchronously queried price. Each
 * step bids on at most one item and awaits that bid.
 */
package app.ads3

/** Bidding steps for an [AdCacheManager], selected by [kind]. */
class AutoBidTask(private val kind: Int, private val bidder: AdCacheManager) {

    /**
     * Any kind outside 0–3 runs bidHighestPrice.
     */
    suspend fun run() = when (kind) {
        0 -> bidFirstSecondary()
        1 -> bidFirstSplashIfNotCached()
        2 -> bidFirstInterstitialIfNotCached()
        3 -> bidFirstPrimaryWithLevel()
        else -> bidHighestPrice()
    }

    private suspend fun bidFirstSecondary() {
        val item = bidder.secondaryReady.firstOrNull()
        item?.let { bidder.bidAndAwait(it, -1.0) }
    }

    private suspend fun bidFirstSplashIfNotCached() {
        val item = bidder.splashItems.firstOrNull()
        // Bids only when the restored cache holds no adType 6 entry for this placement, and the
        // cache is restored again on every run.
        if (item != null && bidder.cacheStore.restore(bidder.placement).count { it.adInfo.adType == 6 } == 0) {
            bidder.bidAndAwait(item, -1.0)
        }
    }

    private suspend fun bidFirstInterstitialIfNotCached() {
        val item = bidder.interstitialBidding.firstOrNull()
        if (item != null && bidder.cacheStore.restore(bidder.placement).count { it.adInfo.isInterstitial } == 0) {
            bidder.bidAndAwait(item, -1.0)
        }
    }

    private suspend fun bidFirstPrimaryWithLevel() {
        val s = bidder.primaryReady.firstOrNull()
        if (s != null && s.enabled) {
            val v = bidder.queryPrice()
            val l = MiniCustomAdCache.getOrCreate(s.adId)
            // The floor is the larger of the safe level (0.01 when getOrCreate returns null) and
            // the queried price, then raised by 10%; level 0.5 and query 0.8 give 0.8 × 1.1 =
            // 0.88.
            val floor = maxOf(l?.findSafeLevel() ?: 0.01, v)
            bidder.bidAndAwait(s, floor * 1.1)
        }
    }

    private suspend fun bidHighestPrice() {
        // Items without a bid result count as price 0.0, both here and in the comparison below.
        val highest = bidder.adRequest.items.maxByOrNull { (_, item) -> (item.bidResult?.price ?: 0.0) }
        if (highest != null) {
            val (_, item) = highest
            if ((item.bidResult?.price ?: 0.0) > bidder.queryPriceSync(item.adId, bidder.placement, item.bidResult?.hashCode()?.toString() ?: "")) {
                // The pair leaves the request collection and its source is notified before the
                // item is bid again.
                bidder.adRequest.items.remove(highest)
                item.bidResult?.source?.onRemoved(item)
                bidder.bidAndAwait(item, -1.0)
            }
        }
    }
}
