/*
 * Runs one auction over the session's skipped bids and treats the first result as the winner.
 * Every other result gets a loss report, and the winner is recorded, reported, handed to the
 * listener and returned; no bids or no results give null.
 */
package app.ads3

import android.content.Context
import app.task.ItemActionListener
import bidding.BidItem

internal suspend fun auctionCoroutine(
    session: BidManager,
    context: Context,
    listener: ItemActionListener?
): BidItem? {
    val items = session.skippedBids
    if (items.isEmpty()) return null
    val auctionResult = AdRequestLoader.requestAds(context, items)
    if (auctionResult.isNotEmpty()) {
        // Each result after the first is told it lost to a higher bidder, but only if it carries
        // price info.
        for (loser in auctionResult.drop(1)) {
            val priceInfo = loser.priceInfo
            if (priceInfo != null) {
                priceInfo.source.reportLoss(
                    loser, null, BidLossReason.LOST_TO_HIGHER_BIDDER
                )
            }
        }
    }
    val winner = auctionResult.firstOrNull()
    if (winner != null) {
        val history = session.tracker.history
        val time = System.currentTimeMillis()
        // The win is stored with the current wall-clock time before the expiry is scheduled.
        history.add(time to winner)
        val priceInfo = winner.priceInfo
        if (priceInfo != null) {
            // The event text is the decimal hash code of the price object, not its amount.
            val priceText = priceInfo.hashCode().toString()
            session.reportEvent(priceInfo.amount, winner.adUnitId, priceText)
        }
        session.scheduleExpiry()
        listener?.invoke(winner)
        return winner
    }
    return null
}
