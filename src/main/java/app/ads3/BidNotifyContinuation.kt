/*
 * Runs one C2S bidding round. It queries the highest C2S bid, the top bid, an optional strategy
 * price and a TradPlus price concurrently, then keeps the best price. It tells each Topon and
 * TradPlus notifier whether the round succeeded, then waits on the manager's outstanding job
 * lists. Last, it builds the waterfall at the overall maximum price. coroutineScope does not
 * return until every async started here has finished.
 */
package app.ads3

import android.content.Context
import app.actions.BidWinAction
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlin.jvm.internal.Ref
import kotlin.math.max

suspend fun BidManager.bidNotify(context: Context): Unit = coroutineScope {
    val waterfallJob = Ref.ObjectRef<Deferred<Boolean>?>()
    // waterfallJob is shared with BidWinAction. If it holds a job by the end of the round, that
    // job is awaited before returning.
    val c2sAdBidItem = BidWinAction(waterfallJob, this, this@bidNotify, 10)
    val deferred = async(Dispatchers.IO) {
        queryHighestBid()
    }
    val loadedFlag = kotlin.jvm.internal.B_2(0)
    // This starts in every mode, but its result is read only when no strategy price is queried.
    val topBid = async { loadTopBid(context, loadedFlag, c2sAdBidItem) }
    val strategyBid = if (config.mode == 5) async { queryStrategyPrice() } else null
    val tradplusBid = async { queryTradplusPrice() }

    // A null result counts as price 0.0 with an empty source key.
    val c2sBid = deferred.await() ?: Pair(0.0, "")
    val bid = c2sBid.first
    bidPrice = bid

    val maxBidPrice: Double
    // In mode 5 success depends only on the strategy price. With bid 2.0 and strategy 0.0, max is
    // 2.0 but every notifier gets onC2SFailed.
    if (strategyBid != null) {
        val strategyPrice = strategyBid.await()
        maxBidPrice = max(bid, strategyPrice)
        if (strategyPrice > 0.0) {
            toponNotifies.values.forEach { it.onC2SSuccess(maxBidPrice) }
        } else {
            toponNotifies.values.forEach { it.onC2SFailed() }
        }
    } else {
        val adItem = topBid.await()
        val topBidPrice = adItem?.bid?.price ?: 0.0

        maxBidPrice = max(bid, topBidPrice)
        if (maxBidPrice > 0.0) {
            // Ties go to the top bid. With bid 1.5 and top price 1.5, BidWinAction runs and every
            // notifier succeeds.
            if (maxBidPrice == topBidPrice) {
                if (adItem != null) {
                    c2sAdBidItem.invoke(adItem)
                }
                toponNotifies.values.forEach { it.onC2SSuccess(maxBidPrice) }
            } else if (maxBidPrice == bid) {
                // the source that won the C2S bid is told it failed, the rest succeed
                for ((key, notify) in toponNotifies) {
                    if (key == c2sBid.second) {
                        notify.onC2SFailed()
                    } else {
                        notify.onC2SSuccess(maxBidPrice)
                    }
                }
            }
        } else {
            // Both prices are 0.0, so no source won.
            toponNotifies.values.forEach { it.onC2SFailed() }
        }
    }
    finalBidPrice = maxBidPrice
    // TradPlus notifiers are judged on the C2S/top maximum before the TradPlus price itself is
    // known.
    tradplusNotifies.values.forEach { notify ->
        val price = finalBidPrice
        if (price > 0.0) notify.onC2SSuccess(price) else notify.onC2SFailed()
    }
    val tradplusPrice = tradplusBid.await()
    preBidTasks.joinAll()
    bidTasks.joinAll()
    // With max 1.2 and TradPlus 3.0, the waterfall starts from 3.0.
    val maxPrice = max(maxBidPrice, tradplusPrice)
    val waterfall = coroutineScope { initWaterfall(maxPrice) }
    waterfall.await()
    pendingBids.joinAll()
    pendingLoads.joinAll()
    initTask?.await()
    // With no job set, the round ends here.
    val job = waterfallJob.element ?: return@coroutineScope
    job.await()
}
