/*
 * Obtains a bid within five seconds: with two or more cached items it returns the highest-priced
 * BidItem, otherwise it runs an auction on an IO scope and waits. A timeout yields null, a
 * CancellationException is rethrown, and any other failure sets failedFlag and yields null.
 */
package app.ads3

import android.content.Context
import app.task.ItemActionListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

class TimedBidCoroutine(
    private val loader: BidManager,
    private val context: Context,
    private val failedFlag: Ref.BooleanRef,
    private val callback: ItemActionListener
) {
    suspend fun run(): Any? {
        val result = runCatching {
            withTimeoutOrNull(5000L) {
                val itemActionListener = ItemActionListener(failedFlag, loader, callback, 11)

                loader.expireOldBids()
                val entries = loader.state.items
                // The count is taken after expireOldBids. Items without priceInfo count as 0.0, so
                // amounts 1.5, missing and 0.8 pick the 1.5 item.
                if (entries.size >= 2) {
                    // Pick the entry with the highest bid amount
                    entries.maxBy { it.second.priceInfo?.amount ?: 0.0 }.second
                } else {
                    // The scope is NonCancellable and separate, so a timeout only ends this wait;
                    // the auction keeps running and stays reachable through loader.loadJob.
                    val scope = CoroutineScope(Dispatchers.IO + NonCancellable)
                    val deferredJob = scope.async {
                        BidManager.runAuction(loader, context, itemActionListener)
                    }
                    loader.loadJob = deferredJob
                    deferredJob.await()
                }
            }
        }

        // Rethrowing here keeps runCatching from swallowing cancellation of the caller.
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        if (result.exceptionOrNull() != null) {
            failedFlag.element = true
        }
        return result.getOrNull()
    }
}
