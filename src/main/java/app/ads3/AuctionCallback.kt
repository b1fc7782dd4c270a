/*
 * Tracks pending bid responses for one slot and settles the auction once. Settlement comes from
 * the first price report, or from the limit callback that brings the pending counter to zero. It
 * cancels the delayed-load job and notifies the cache manager, and the AtomicBoolean lets it run
 * at most once across both paths. Detach and fail callbacks complete any matching waiters in the
 * owner's failedItems and pendingRetries lists, matched by ad unit id.
 */
package app.ads3

import ad.CoroutineLauncher
import ad.DispatcherProvider
import amf.AdWorkerBase
import bidding.BidItem
import java.util.concurrent.atomic.AtomicBoolean

internal class AuctionCallback(
    val owner: AdCacheManager,
    val adInfo: BidItem,
    val slotId: String
) : AdWorkerBase(owner, 8) {
    /**
     * Becomes true on the first settlement; getAndSet checks and sets in one atomic step, so two
     * callbacks can't both cancel and notify.
     */
    val finished = AtomicBoolean(false)
    /**
     * Raised by setCount and lowered by price and limit callbacks; codes of 100 or more change
     * nothing.
     */
    var pendingCount = 0

    /**
     * Launched as soon as the callback is constructed, so the delayed load runs until a settlement
     * cancels it.
     */
    val job = CoroutineLauncher.y(
        CoroutineLauncher.b(DispatcherProvider.defaultDispatcher),
        null, null, DelayedLoadCoroutine(owner, this, slotId, adInfo, null), 3
    )

    override fun setPriceAndCurrency(price: Double, code: Int) {
        if (code >= 100) return
        pendingCount--
        if (!finished.getAndSet(true)) {
            job.cancel(null)
            AdCacheManager.notifyToponPrice(owner, adInfo, slotId)
        }
        val item = adInfo
        AdCacheManager.reportAdEvent(owner, item.adUnitId, null, price, 10)
    }

    override fun setLimit(code: Int) {
        if (code >= 100) return
        pendingCount--
        if (pendingCount == 0 && !finished.getAndSet(true)) {
            job.cancel(null)
            AdCacheManager.notifyToponPrice(owner, adInfo, slotId)
        }
    }

    override fun setCount(code: Int) {
        if (code >= 100) return
        pendingCount++
    }

    override fun setFlagOn(enabled: Boolean) {
        if (!enabled) return
        val item = adInfo
        // Only the first waiter whose tag equals this bid's ad unit id is completed.
        val match = owner.failedItems.firstOrNull { it.tag == item.adUnitId }
        match?.tryComplete(Unit)
    }

    override fun onDetach(session: AdSession?, bid: BidItem?) {
        super.onDetach(session, bid)
        // Waiters are looked up by the session's bid item rather than the bid argument, and a null
        // session throws here.
        val item = session!!.bidItem
        owner.failedItems.firstOrNull { it.tag == item.adUnitId }?.tryComplete(Unit)
        owner.pendingRetries.firstOrNull { it.tag == item.adUnitId }?.tryComplete(Unit)
    }

    override fun onFail(session: AdSession?, bid: BidItem?, code: Int, message: String?) {
        super.onFail(session, bid, code, message)
        val item = session!!.bidItem
        owner.failedItems.firstOrNull { it.tag == item.adUnitId }?.tryComplete(Unit)
        owner.pendingRetries.firstOrNull { it.tag == item.adUnitId }?.tryComplete(Unit)
    }
}
