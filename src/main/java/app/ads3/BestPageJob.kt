/*
 * Picks a bid outcome for the manager's placement by mode: a price wait capped at five seconds, or
 * parallel bids on sources lacking a cached ad, keeping the highest result.
 */
package app.ads3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeout

class BestPageJob(private val ads: BidManager, private val mode: Int) {
    suspend fun run(scope: CoroutineScope): Any? {
        when (mode) {
            0 -> {
                // Falls back to the current price when waiting fails or times out.
                return runCatching {
                    (withTimeout(5000L) { PageRefreshJob(ads, 1).run() } as Number).toDouble()
                }.getOrElse { BidPrices.instance.valueAt(2) }
            }
            1 -> {
                // Sources whose ads are not cached yet are bid on in parallel; the highest result wins.
                val missing = ads.bidSources.filter { source ->
                    ads.cache.adsFor(ads.placementId).firstOrNull { it.source.id == source.id } == null
                }
                // Bids run NonCancellable on the IO dispatcher, so cancelling the caller does not
                // stop started bids, and awaitAll suspends until each result arrives.
                val results = missing.map { source ->
                    scope.async(Dispatchers.IO + NonCancellable) { SourceBidJob(ads, source, 2).run() }
                }.awaitAll()
                // A null result scores -1.0, ranking below any pair priced above that; with no
                // missing sources the empty list yields null.
                return results.maxByOrNull { result ->
                    (result as Pair<*, *>?)?.let { pair -> (pair.second as Number).toDouble() } ?: -1.0
                }
            }
            else -> {
                val missing = ads.priceSources.filter { source ->
                    ads.cache.adsFor(ads.placementId).firstOrNull { it.source.id == source.id } == null
                }
                val results = missing.map { source ->
                    scope.async { SourceBidJob(ads, source, 3).run() }
                }.awaitAll()
                // With no missing price sources, no bids start and 0.0 is returned.
                val best = results.maxByOrNull { (it as Number).toDouble() } as Double?
                return best ?: 0.0
            }
        }
    }
}
