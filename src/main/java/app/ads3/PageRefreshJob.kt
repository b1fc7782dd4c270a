package app.ads3

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The mode picks one refresh step, and the result type depends on it: Unit, a price, the best bid
 * result or null.
 */
class PageRefreshJob(private val manager: BidManager, private val mode: Int) {
    suspend fun run(): Any? {
        when (mode) {
            0 -> {
                manager.tryLoadFirst()
                return Unit
            }
            // Modes 1 to 4 (BestPageJob's price wait and source bids) are another version's steps: they
            // read a BidPrices store, a SourceBidJob and a BidManager with bidSources, priceSources and
            // pendingLoads, which no file holds, and BidManager.execute asks none of them:
            /*
            1 -> {
                var price = BidPrices.instance.valueAt(2)
                val cachedIds = manager.cache.adsFor(manager.placementId).map { it.source.id }
                // Counts bid sources with no cached ad. When none are missing, the current price
                // is returned without waiting.
                val missing = manager.bidSources.count { it.id !in cachedIds }
                if (missing > 0) {
                    delay(500L)
                    // Poll until every pending load has finished and a positive price is known.
                    while (true) {
                        price = BidPrices.instance.valueAt(2)
                        val loads = manager.pendingLoads
                        if (loads.isNotEmpty() && loads.all { it.finished } && !(price <= 0.0)) {
                            break
                        }
                        delay(500L)
                    }
                }
                return price
            }
            2 -> {
                return if (manager.bidSources.isNotEmpty()) {
                    // coroutineScope returns only after every bid started by BestPageJob has
                    // finished.
                    coroutineScope { BestPageJob(manager, 1).run(this) }
                } else {
                    null
                }
            }
            3 -> {
                // Yields null if bidding takes longer than 5 seconds, just as when there are no
                // bid sources.
                return withTimeoutOrNull(5000L) { PageRefreshJob(manager, 2).run() }
            }
            4 -> {
                return coroutineScope { BestPageJob(manager, 2).run(this) }
            }
            */
            5 -> {
                // With no special source there is nothing to load, so the result is null.
                val source = manager.expiredBids.firstOrNull() ?: return null
                val count = manager.repository.getSessions(manager.adUnitId).count { it.adInfo.type == 6 }
                // Only load when no ad of this type is cached yet.
                return if (count == 0) manager.awaitLoad(source) else Unit
            }
            else -> {
                val source = manager.skippedBids.firstOrNull() ?: return null
                val count = manager.repository.getSessions(manager.adUnitId).count { it.adInfo.type == 11 }
                // Only load when no fallback ad is cached yet.
                return if (count == 0) manager.awaitLoad(source) else Unit
            }
        }
    }
}
