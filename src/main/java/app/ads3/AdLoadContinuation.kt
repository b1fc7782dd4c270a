/*
 * Suspending extensions on BidManager that either reload a bid item or start a loader task and
 * suspend until a callback object resumes the coroutine. Variants 1 and 3 wait a random 50–99 ms,
 * record an AdItem in pendingBids or pendingLoads, give the continuation and shared state to a
 * callback wrapper, then start the task. Variant 2 is variant 1 under a 5000 ms limit.
 */
package app.ads3

import bidding.BidItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.random.Random

/**
 * Detaches the item from its current bid's handler, removes it from the loader queue, refreshes
 * the queue, then loads it again.
 */
suspend fun BidManager.AdLoadContinuation(adItem: BidItem) {
    val bid = adItem.bid
    if (bid != null) {
        bid.handler.onRemoved(adItem)
    }
    // The === test removes only this exact instance, not other items that compare equal.
    loader.queue.removeIf { it === adItem }
    refreshQueue()
    loadBid(adItem)
}

suspend fun BidManager.AdLoadContinuationVariant1(adItem: BidItem): Any? {
    // short random pause before the load starts
    delay(Random.nextLong(50, 100))
    // This suspension can be cancelled, so the timeout in variant 2 ends it. Otherwise
    // AdBidCallback resumes it.
    return suspendCancellableCoroutine<Any?> { continuation ->
        val loaded = kotlin.jvm.internal.B_2(0)
        val loadState = BidLoadState()
        pendingBids.add(AdItem(adItem.params))
        // The ref is empty when AdBidCallback is built and holds the task only after the load call
        // returns.
        val listener = Ref.ObjectRef<AdEventCallback?>()
        val listenerWrapper = AdBidCallback(this, loaded, loadState, adItem, continuation, listener)
        val task = loader.load(adItem, -1.0, listenerWrapper)
        listener.element = task
        task.start()
    }
}

suspend fun BidManager.AdLoadContinuationVariant2(adItem: BidItem): Any? {
    // On expiry withTimeout cancels the inner suspension and throws TimeoutCancellationException.
    // The random delay counts toward the 5000 ms.
    return withTimeout(5000) {
        AdLoadContinuationVariant1(adItem)
    }
}

suspend fun BidManager.AdLoadContinuationVariant3(adItem: BidItem): Any? {
    // short random pause before the load starts
    delay(Random.nextLong(50, 100))
    // Unlike variant 1 this suspension cannot be cancelled, so the caller waits until
    // AdBidResultCallback resumes it.
    return suspendCoroutine<Any?> { continuation ->
        val itemAction = BidItemAction(adItem, 0)
        val resultRef = kotlin.jvm.internal.C_2()
        val stateRef = kotlin.jvm.internal.D_2(0)
        val isCompleted = AtomicBoolean(false)
        pendingLoads.add(AdItem(adItem.params))
        val listenerWrapper = AdBidResultCallback(this, isCompleted, itemAction, continuation, resultRef, adItem, stateRef)
        loader.load(adItem, -1.0, listenerWrapper).start()
    }
}
