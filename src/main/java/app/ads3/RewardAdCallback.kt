/*
 * Turns ad-worker events into one result for a suspended bid request. The shared continuation is
 * resumed at most once, guarded by resumed. It gets either the highest price seen in maxValue or a
 * detached bid's price. counter tracks outstanding responses: setCredentials raises it, setLabel
 * and onTick lower it, and reaching zero resumes with maxValue. Detach and failure events also
 * resume the caller and complete the matching pending AdItem in the session's failedCallbacks and
 * retryQueue.
 */
package app.ads3

import amf.AdWorkerBase
import bidding.BidItem
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RewardAdCallback(
    val session: BidManager,
    val resumed: AtomicBoolean,
    val filter: AdFilter,
    val continuation: Continuation<Double?>,
    val maxValue: Ref.DoubleRef,
    val adResponse: BidItem,
    val counter: Ref.IntRef
) : AdWorkerBase(session, 7) {

    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
             // Only the first entry matching filter is completed; any others stay pending.
             val item = session.failedCallbacks.firstOrNull { filter.invoke(it) }
             if (item != null) {
                 (item as AdItem).delegate.complete(kotlin.Unit)
             }
        }
    }

    override fun setCredentials(type: String?, error: String?) {
        if (!type.isNullOrEmpty()) {
            counter.element++
        }
    }

    override fun setLabel(status: String?) {
        if (!status.isNullOrEmpty()) {
            counter.element--
            if (counter.element == 0) {
                // getAndSet lets only the first event that gets here resume, since a continuation
                // must not be resumed twice.
                val conflict = resumed.getAndSet(true)
                if (!conflict) {
                    continuation.resume(maxValue.element)
                }
            }
        }
    }

    override fun onAttach(name: AdEventListener, bid: BidItem?) {
        super.onAttach(name, bid)
        val state = session.state
        // Shows the ad on the main thread only when the session state is both keepAlive and paused
        // and the bid's type is 22.
        if (state.keepAlive && state.paused && bid?.type == 22) {
             GlobalScope.launch(Dispatchers.Main) {
                 showAdCoroutine(session)
             }
        }
    }

    override fun onDetach(name: AdEventListener, bid: BidItem?) {
        super.onDetach(name, bid)
        val conflict = resumed.getAndSet(true)
        if (!conflict) {
            // A detached bid's own price takes precedence; with no bid, maxValue is used.
            val value = if (bid != null) bid.price else maxValue.element
            continuation.resume(value)
        }

        val item = session.failedCallbacks.firstOrNull { filter.invoke(it) }
        if (item != null) {
             (item as AdItem).delegate.complete(kotlin.Unit)
        }

        // Retry entries are matched by name against adResponse, whereas failedCallbacks entries
        // are matched with filter.
        val pending = session.retryQueue.firstOrNull { (it as AdItem).name == adResponse.name }
        if (pending != null) {
             (pending as AdItem).delegate.complete(kotlin.Unit)
        }
    }

    override fun onFail(name: AdEventListener, bid: BidItem?, seller: Int, seat: String?) {
        super.onFail(name, bid, seller, seat)
        val conflict = resumed.getAndSet(true)
        if (!conflict) {
            continuation.resume(maxValue.element)
        }

        val item = session.failedCallbacks.firstOrNull { filter.invoke(it) }
        if (item != null) {
             (item as AdItem).delegate.complete(kotlin.Unit)
        }

        val pending = session.retryQueue.firstOrNull { (it as AdItem).name == adResponse.name }
        if (pending != null) {
             (pending as AdItem).delegate.complete(kotlin.Unit)
        }
    }

    override fun onTick(price: Double, id: String?) {
        if (!id.isNullOrEmpty()) {
             // Example: with maxValue 1.5 and counter 2, a tick at price 2.0 leaves maxValue 2.0
             // and counter 1 and reports without resuming. A second tick brings counter to 0 and
             // resumes with the maximum.
             maxValue.element = maxOf(maxValue.element, price)
             val res = maxValue.element
             counter.element--
             val name = adResponse.name
             session.reportEvent(res, name, "")

             if (counter.element == 0) {
                val conflict = resumed.getAndSet(true)
                if (!conflict) {
                    continuation.resume(maxValue.element)
                }
             }
        }
    }
}
