/*
 * Waits timeoutMillis, prices the item for the manager's placement and stores the price on the
 * listener. It then answers the TradPlus notify under bidKey: success above 0.0, failure
 * otherwise, and nothing if no notify is registered.
 */
package app.ads3

import bidding.BidItem
import kotlinx.coroutines.delay

internal suspend fun bidResultCoroutine(timeoutMillis: Long, manager: AdCacheManager, item: BidItem, bidKey: String, listener: AuctionListener) {
    delay(timeoutMillis)

    val notify = manager.tradplusNotifies[bidKey]
    val ecpm = manager.queryPriceSync(item.adId, manager.placement)
    listener.ecpm = ecpm

    if (ecpm > 0.0) {
        notify?.onC2SSuccess(listener.ecpm)
    } else {
        notify?.onC2SFailed()
    }
}
