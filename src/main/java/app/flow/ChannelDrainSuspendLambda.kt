/*
 * Repeatedly receives one element from the store's channel and hands it to the store's
 * consumeMessage function, finishing with Unit when the store's remaining-message counter drops to
 * zero. The state field holds the resume point: 1 while waiting for an element, with the consumer
 * saved in block, and 2 while the consumer itself is suspended. The receive is done inline on the
 * channel's segments. Each attempt takes a ticket and maps it to a segment and cell, then either
 * takes an element, retries on a failed cell, or parks on a cancellable continuation. A channel
 * closed for receive ends the loop by throwing its receive exception.
 */
package app.flow

import app.browser.BrowserRecordStore
import app.atomic.AtomicCounter
import app.channel.ChannelMarkers
import app.channel.ChannelQueue
import app.channel.ChannelSegment
import app.continuation.ResumeHandle
import app.expression.BoundCallback
import app.flow.coroutine.SuspendBlock
import app.job.JobUtils
import app.job.ScopeHolder
import app.suspension.SuspendState
import app.suspension.SuspendUtils
import app.util.CommonUtils
import java.util.concurrent.atomic.AtomicInteger

class ChannelDrainSuspendLambda(
    @JvmField val scope: BrowserRecordStore,
    completion: ResumeHandle?,
) : SuspendBlock(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField
    var block: Function2<Any?, Any?, Any?>? = null
    @JvmField
    var state: Int = 0

    /**
     * Each call builds a new instance on the same store, so every run starts at state 0.
     */
    override fun create(value: Any?, completion: ResumeHandle): ResumeHandle {
        return ChannelDrainSuspendLambda(scope, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as ScopeHolder, p2 as ResumeHandle) as ChannelDrainSuspendLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendState.COROUTINE_SUSPENDED
        val label = state
        val store = scope
        // Label 0 is the first entry; any label other than 0, 1 or 2 means resume came before
        // invoke.
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                CommonUtils.throwOnFailure(result)
            } else {
                // When resumed with a received element, block is cleared and the state set to 2
                // before the consumer runs, so a suspension inside the consumer resumes at the
                // decrement instead of calling the consumer again.
                val pending = block
                CommonUtils.throwOnFailure(result)
                block = null
                state = 2
                if (pending!!.invoke(result, this) === suspended) {
                    return suspended
                }
            }
            // Each finished consumer call counts off one message: reaching exactly 0 ends the
            // coroutine, and any other count goes back to draining.
            if (((store.remainingMessages as AtomicCounter).value as AtomicInteger).decrementAndGet() == 0) {
                return Unit
            }
        } else {
            CommonUtils.throwOnFailure(result)
            // A first run needs at least one outstanding message, or the check fails before
            // anything is received.
            if (((store.remainingMessages as AtomicCounter).value as AtomicInteger).get() <= 0) {
                throw IllegalStateException("Check failed.")
            }
        }
        drain@ while (true) {
            // Checked on every pass, so a cancelled scope stops the loop before another element is
            // taken.
            JobUtils.ensureActive((store.coroutineScope as ScopeHolder).getScopeContext())
            val consumer = store.consumeMessage as Function2<Any?, Any?, Any?>
            // The consumer is saved and the state set to 1 before receiving, so a suspended
            // receive resumes into the label 1 branch with its element.
            block = consumer
            state = 1
            val channel = store.decoderState as ChannelQueue
            var segment = ChannelQueue.RECEIVE_SEGMENT.get(channel) as ChannelSegment
            while (!channel.isClosedForReceive()) {
                // Claim the next receive cell and locate its segment.
                val ticket = ChannelQueue.RECEIVERS.getAndIncrement(channel)
                val segmentSize = ChannelMarkers.SEGMENT_SIZE.toLong()
                // If SEGMENT_SIZE were 32, ticket 70 would map to segment 2, cell 6; a ticket
                // whose segment cannot be found is dropped and a new one taken.
                val segmentId = ticket / segmentSize
                val index = (ticket % segmentSize).toInt()
                val current: ChannelSegment
                if (segment.id != segmentId) {
                    current = channel.findSegmentReceive(segmentId, segment) ?: continue
                } else {
                    current = segment
                }
                var value = channel.updateCellReceive(current, index, ticket, null)
                val suspendMarker = ChannelMarkers.SUSPEND
                // With no waiter passed, SUSPEND is not an accepted answer and fails at once;
                // FAILED means this cell cannot deliver, so a new ticket is tried.
                if (value === suspendMarker) {
                    throw IllegalStateException("unexpected")
                }
                val failedMarker = ChannelMarkers.FAILED
                if (value === failedMarker) {
                    // cleanPrev runs on a failed cell only when the ticket is below the senders
                    // counter.
                    if (ticket < channel.getSendersCounter()) {
                        current.cleanPrev()
                    }
                    segment = current
                    continue
                }
                if (value === ChannelMarkers.SUSPEND_NO_WAITER) {
                    // No element yet: park on a cancellable continuation until one arrives.
                    val waiter = JobUtils.getOrCreateCancellableContinuation(SuspendUtils.intercept(this))
                    try {
                        // The second attempt registers the waiter; SUSPEND then means the waiter
                        // was stored in the cell, and prepareSuspension records its segment and
                        // index.
                        var cell = channel.updateCellReceive(current, index, ticket, waiter)
                        run receive@{
                            if (cell === suspendMarker) {
                                waiter.prepareSuspension(current, index)
                                return@receive
                            }
                            val onUndelivered = channel.onUndeliveredElement
                            val context = waiter.context
                            var onCancellation: BoundCallback? = null
                            // A failed cell restarts with fresh tickets from the channel's current
                            // receive segment. This repeats until an element is found, the waiter
                            // is stored, or the channel closes, in which case the waiter resumes
                            // with the receive exception.
                            if (cell === failedMarker) {
                                if (ticket < channel.getSendersCounter()) {
                                    current.cleanPrev()
                                }
                                var retrySegment = ChannelQueue.RECEIVE_SEGMENT.get(channel) as ChannelSegment
                                while (true) {
                                    var retryIndex = 0
                                    var retryTicket = 0L
                                    while (true) {
                                        if (channel.isClosedForReceive()) {
                                            waiter.resumeWith(CommonUtils.createFailure(channel.getReceiveException()))
                                            return@receive
                                        }
                                        retryTicket = ChannelQueue.RECEIVERS.getAndIncrement(channel)
                                        val retrySize = ChannelMarkers.SEGMENT_SIZE.toLong()
                                        val retryId = retryTicket / retrySize
                                        retryIndex = (retryTicket % retrySize).toInt()
                                        if (retrySegment.id == retryId) {
                                            break
                                        }
                                        val found = channel.findSegmentReceive(retryId, retrySegment)
                                        if (found != null) {
                                            retrySegment = found
                                            break
                                        }
                                    }
                                    cell = channel.updateCellReceive(retrySegment, retryIndex, retryTicket, waiter)
                                    if (cell === ChannelMarkers.SUSPEND) {
                                        waiter.prepareSuspension(retrySegment, retryIndex)
                                        return@receive
                                    }
                                    if (cell === ChannelMarkers.FAILED) {
                                        if (retryTicket < channel.getSendersCounter()) {
                                            retrySegment.cleanPrev()
                                        }
                                        continue
                                    }
                                    if (cell === ChannelMarkers.SUSPEND_NO_WAITER) {
                                        throw IllegalStateException("unexpected")
                                    }
                                    retrySegment.cleanPrev()
                                    // With an undelivered-element handler present, it is bound to
                                    // the element and context, so resumeValue can pass the element
                                    // to it if the waiter is cancelled.
                                    onCancellation = if (onUndelivered != null) BoundCallback(onUndelivered, cell, context, 2) else null
                                    break
                                }
                            } else {
                                current.cleanPrev()
                                onCancellation = if (onUndelivered != null) BoundCallback(onUndelivered, cell, context, 2) else null
                            }
                            waiter.resumeValue(cell, onCancellation)
                        }
                    } catch (e: Throwable) {
                        // A failure while the waiter is registered releases its claim before the
                        // error propagates.
                        waiter.releaseClaimed()
                        throw e
                    }
                    // getResult gives the element if the waiter was already resumed, otherwise the
                    // suspension marker tested below.
                    value = waiter.getResult()
                } else {
                    current.cleanPrev()
                }
                if (value === suspended) {
                    return suspended
                }
                block = null
                state = 2
                if (consumer.invoke(value, this) === suspended) {
                    return suspended
                }
                if (((store.remainingMessages as AtomicCounter).value as AtomicInteger).decrementAndGet() == 0) {
                    return Unit
                }
                continue@drain
            }
            // Reached only when the channel is closed for receive before an element is taken, so
            // the drain ends with the channel's receive exception rather than Unit.
            throw channel.getReceiveException()
        }
    }
}
