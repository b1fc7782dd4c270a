/*
 * Waits five seconds, then reports the TopOn price for the item through AdCacheManager unless the
 * token's finished flag was already set. getAndSet sets the flag in the same step, so a later
 * check sees it set.
 */
package app.ads3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import bidding.BidItem

class DelayedLoadCoroutine(
    private val owner: AdCacheManager,
    private val token: AuctionCallback,
    private val topon: String,
    private val item: BidItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000L)
        if (!token.finished.getAndSet(true)) {
            AdCacheManager.notifyToponPrice(owner, item, topon)
        }
    }
}
