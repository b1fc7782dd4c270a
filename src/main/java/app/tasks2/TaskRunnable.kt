/*
 * Runs one of many small jobs, picked by the integer kind set at construction, with primary and
 * secondary as that job's two operands. Most kinds only cast both fields and make one or two
 * calls: awaiting a future for a callback, posting to a renderer's handler, resuming a
 * continuation with a failure, finishing a task source, or sending a billing result. Kinds 7 and
 * 16 are queue workers that overwrite primary with the task now running, so toString can report
 * it. drainQueue is the body of kind 7 and shares the BidPool queue's monitor and state field with
 * that pool.
 */
package app.tasks2

import outcome.AppConstants
import outcome.Marker

import app.shorts.ShortItemViewHolder3
import app.shorts.ViewPagerFragment

import app.adapter.CallbackWrapper

import app.billing.BillingPurchaseCallback

import app.browser.BarcodeValueList

import app.launch.findRecyclerView

import app.util.CommonUtils

import app.views.AnalysisCallbackHolder

import billing.model.BillingConstants
import billing.model.BillingEvents
import billing.model.BillingResult
import billing.model.BillingSession
import billing.model.PurchaseListener

import continuation.Continuation2

import resume.ContinuationHelper

import cleanup.CleanupTasks

import guarded.GuardedTask

import sequential.BidPool

import container.ViewContainer

import coroutine.AwaitReadyCoroutine
import coroutine.CoroutineLauncher
import coroutine.WebHomeRecycler

import ads.playback.AdEventRelay

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import androidx.lifecycle.K_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.q_2
import androidx.viewpager2.widget.ViewPager2

import identity.DatabaseUtils

import dispatch.MainDispatcher

import request.PendingKey
import request.PendingSet
import request.RequestException
import request.RequestManager

import com.facebook.applinks.b_2

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.tasks.TaskCompletionSource

import com.tradplus.crosspro.manager.CPAdManager

import serial.SerialQueue

import callbacks.LifecycleCallbacks

import render.TextureRenderer

import validation.SliderValidator

import mlkit.MlKitException

import io.appmetrica.analytics.billingv6.impl.p_2

import fonts.FontResultCallback

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level

import advertising.AdIdInfo

import kotlin.coroutines.g_2

import errors.TickErrorSink

import futures.WindowUtils

import events.EventBus

import history.HistoryFocusListener

import targeting.AdTarget

import photo.PhotoActions

import download.DownloadTask

import progress.DownloadProgress

/**
 * A [Runnable] whose work is chosen by [kind]; [primary] and [secondary] hold its operands.
 */
class TaskRunnable : Runnable {
    /**
     * Selects the branch of run and toString; each constructor fixes it for the life of the
     * object.
     */
    @JvmField
    val kind: Int
    /**
     * Mutable because kinds 7 and 16 replace it with each task they take from their queue.
     */
    @JvmField
    var primary: Any?
    @JvmField
    val secondary: Any?

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        // Stores the three values as given, so the caller must pass the operand types that the
        // chosen kind casts to.
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Takes secondary before primary; the Boolean is not stored.
     */
    constructor(secondary: Any?, primary: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Fixes kind 18, with the view as primary and the validator as secondary; the first argument
     * is not stored.
     */
    constructor(slider: AnalysisCallbackHolder, view: AnalysisCallbackHolder, validator: SliderValidator) {
        this.kind = 18
        this.primary = view
        this.secondary = validator
    }

    /**
     * Fixes kind 7 with no task yet, so toString reports the pool state until drainQueue takes a
     * task.
     */
    constructor(pool: BidPool) {
        this.kind = 7
        this.primary = null
        this.secondary = pool
    }

    /**
     * Runs queued tasks until the queue is empty, restoring the thread's interrupt flag afterwards.
     */
    fun drainQueue() {
        // ran makes the claim on the pool happen once per call; interrupted collects interrupt
        // flags cleared between tasks.
        var ran = false
        var interrupted = false
        try {
            while (true) {
                // Each state change and poll happens under the queue's monitor, the same lock kind
                // 7 takes when resetting the state.
                synchronized((secondary as BidPool).queue) {
                    if (!ran) {
                        val pool = secondary as BidPool
                        // State 4 is the value toString shows as RUNNING, so another worker
                        // already holds the pool and this call leaves at once.
                        if (pool.state == 4) {
                            return
                        }
                        pool.runCount++
                        pool.state = 4
                        ran = true
                    }
                    // An empty queue sets state 1, which toString shows as IDLE, inside the same
                    // lock, so a task queued later finds the pool idle.
                    primary = (secondary as BidPool).queue.poll() as Runnable?
                    if (primary == null) {
                        (secondary as BidPool).state = 1
                        return
                    }
                }
                // Clears the interrupt flag before each task so it does not carry into the next
                // task, and remembers it for the finally block.
                interrupted = interrupted or Thread.interrupted()
                try {
                    (primary as Runnable).run()
                } catch (e: RuntimeException) {
                    // A RuntimeException is logged and the loop goes on with the next task; an
                    // Error leaves the loop and reaches kind 7.
                    BidPool.logger.log(
                        Level.SEVERE,
                        "Exception while executing runnable $primary",
                        e
                    )
                } finally {
                    // Cleared even when the task throws, so toString falls back to the pool state
                    // between tasks.
                    primary = null
                }
            }
        } finally {
            // Puts back any interrupt seen while draining, whether the loop returned or threw.
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val bookmark = secondary as Bookmark
                val task = primary as LoadNativeCoroutine
                // The future's outcome goes to the bookmark: an ExecutionException is unwrapped to
                // its cause, any other throwable is passed as is, and onSuccess is reached only
                // when await returns.
                val result = try {
                    WindowUtils.await(task)
                } catch (e: ExecutionException) {
                    bookmark.onFailure(e.cause)
                    return
                } catch (e: Throwable) {
                    bookmark.onFailure(e)
                    return
                }
                bookmark.onSuccess(result)
            }
            1 -> {
                val viewPager = secondary as ViewPager2
                val currentItem = viewPager.currentItem
                val fragment = primary as ViewPagerFragment
                val recyclerView = viewPager.findRecyclerView()
                // Looks up the holder at the pager's current position; a null holder or one of
                // another type plays nothing.
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(currentItem)
                val shortsHolder = viewHolder as? ShortItemViewHolder3
                shortsHolder?.onPlay()
            }
            2 -> {
                val textureRenderer = secondary as TextureRenderer
                // The renderer's state is synced before the handler check, so it happens even when
                // no handler exists.
                TextureRenderer.syncState(textureRenderer)
                if (TextureRenderer.getHandler(textureRenderer) != null) {
                    TextureRenderer.getHandler(textureRenderer)!!
                        .obtainMessage(111, primary as SurfaceTexture).sendToTarget()
                }
            }
            // Same steps as kind 2, but it posts the other message code with a different payload.
            3 -> {
                val textureRenderer = secondary as TextureRenderer
                TextureRenderer.syncState(textureRenderer)
                if (TextureRenderer.getHandler(textureRenderer) != null) {
                    TextureRenderer.getHandler(textureRenderer)!!
                        .obtainMessage(107, primary as com.bykv.vk.openvk.IlO.IlO.IlO.EO.a_2).sendToTarget()
                }
            }
            4 -> {
                // Resumes the continuation of the CleanupTasks with a failure result that wraps
                // the throwable in secondary.
                val continuation: Continuation2 = ContinuationHelper.continuationOf(primary as CleanupTasks)
                val marker: Marker = AppConstants.marker
                continuation.resumeWith(CommonUtils.failureResult(secondary as Throwable))
            }
            5 -> {
                val bus = secondary as EventBus
                val windowLayout = primary as K_2
                bus.attach(windowLayout)
            }
            6 -> {
                val bus = secondary as EventBus
                bus.post(primary)
            }
            7 -> {
                try {
                    drainQueue()
                } catch (e: Error) {
                    // Sets the pool back to IDLE before rethrowing an Error from drainQueue, so
                    // later submissions do not see it stuck in RUNNING.
                    synchronized((secondary as BidPool).queue) {
                        (secondary as BidPool).state = 1
                    }
                    throw e
                }
            }
            8 -> {
                try {
                    val activity = primary as Activity
                    // Applies the Int in secondary as the soft input mode; a missing window or any
                    // exception leaves the mode as it was.
                    activity.window?.setSoftInputMode(secondary as Int)
                } catch (e: Exception) {
                }
            }
            9 -> {
                try {
                    (secondary as Runnable).run()
                } finally {
                    // clearPending runs under the container's lock even if the task throws.
                    synchronized((primary as ViewContainer).lock) {
                        (primary as ViewContainer).clearPending()
                    }
                }
            }
            10 -> {
                val observer = secondary as q0_2
                val lifecycleHost = primary as q_2
                // Passes the observer in secondary to the host in primary.
                lifecycleHost.a(observer)
            }
            11 -> {
                val coroutine = primary as AwaitReadyCoroutine
                // Resumes the coroutine with Unit through the dispatcher held in secondary.
                coroutine.resumeOn(secondary as MainDispatcher, Unit)
            }
            12 -> {
                val callbackHolder = primary as HistoryFocusListener
                // Both the listener and the manager must have open guards before the request is
                // handled.
                callbackHolder.guard.ensureOpen()
                synchronized(callbackHolder.lock) {
                    // The manager's monitor is taken inside the listener's lock and held across
                    // the membership check, the execute and the flush.
                    synchronized(secondary as RequestManager) {
                        val requests: PendingSet = (secondary as RequestManager).requests
                        // The listener runs only if the request set has an entry equal to the key
                        // built from it and PhotoActions.immediate; otherwise only flushPending
                        // runs.
                        val pendingRequest = PendingKey(
                            primary as HistoryFocusListener,
                            PhotoActions.immediate
                        )
                        if (requests.entries.contains(pendingRequest)) {
                            (secondary as RequestManager).guard.ensureOpen()
                            val manager2 = secondary as RequestManager
                            val notifyAction = primary as HistoryFocusListener
                            try {
                                notifyAction.execute(
                                    manager2.guard,
                                    manager2.target,
                                    manager2.callback
                                )
                            } catch (e: Throwable) {
                                // Any failure is wrapped in RequestException, so onRequestDone and
                                // flushPending are skipped on that path.
                                throw RequestException(e)
                            }
                            (secondary as RequestManager).onRequestDone(primary as HistoryFocusListener)
                        }
                        (secondary as RequestManager).flushPending()
                    }
                }
            }
            13 -> {
                val task = primary as DownloadTask
                // Progress goes to the listener that the task itself holds, with the task as the
                // source.
                task.listener.onProgress(primary as DownloadTask, secondary as DownloadProgress)
            }
            14 -> {
                val adData = secondary as com.tradplus.crosspro.network.nativead.e_2
                // Starts the app download with the campaign, response and ad source fields of the
                // ad data, and the String in primary as the third argument.
                CPAdManager.getInstance(adData.b.context)
                    .startDownloadApp(
                        adData.b.campaignId, adData.b.cpAdResponse,
                        primary as String, adData.b.adSourceId
                    )
            }
            15 -> {
                val adData = secondary as com.tradplus.crosspro.ui.K_2
                // Same as kind 14, but it reads the campaign id from the ad response of a
                // different ad data type.
                CPAdManager.getInstance(adData.a.context)
                    .startDownloadApp(
                        adData.a.cpAdResponse.campaign_id,
                        adData.a.cpAdResponse,
                        primary as String, adData.a.adSourceId
                    )
            }
            16 -> {
                // Runs queued tasks, handing the worker back to the dispatcher after every 16 when it asks for that.
                var count = 0
                while (true) {
                    try {
                        (primary as Runnable).run()
                    } catch (e: Throwable) {
                        // A throwable from one task is reported and the loop goes on, so one
                        // failure does not stop the queue.
                        CoroutineLauncher.report(e, g_2.n)
                    }
                    val queue = secondary as SerialQueue
                    // An empty queue ends the worker; the polled task becomes primary so the loop
                    // runs it next.
                    val next = queue.poll() ?: return
                    primary = next
                    // count is never reset: the first 15 polled tasks run straight on, and from
                    // the 16th on each one asks the dispatcher.
                    if (++count < 16) {
                        continue
                    }
                    val dispatcher: WebHomeRecycler = queue.dispatcher
                    if (dispatcher.needsDispatch(queue)) {
                        // The worker hands itself back to the dispatcher and returns, and it
                        // resumes later with the queued task already in primary.
                        dispatcher.dispatch(queue, this)
                        return
                    }
                }
            }
            17 -> {
                val activity = primary as Application
                val callback = secondary as LifecycleCallbacks
                // Removes the callbacks object in secondary from the Application in primary.
                activity.unregisterActivityLifecycleCallbacks(callback)
            }
            18 -> {
                // Reports once when the tick marks are wider than the slider.
                val mView = primary as AnalysisCallbackHolder
                // With no tick drawable of either kind there is nothing to measure.
                if (mView.getActiveTickMarkDrawable() == null && mView.getInactiveTickMarkDrawable() == null) return

                // Example: min 0, max 10, widest tick 24 px gives 240, which is reported on a
                // slider 200 px wide and not on one 300 px wide.
                val tickCount = mView.getMaxValue() - mView.getMinValue()
                val activeTick: Drawable? = mView.getActiveTickMarkDrawable()
                val activeWidth = activeTick?.intrinsicWidth ?: 0
                val inactiveTick: Drawable? = mView.getInactiveTickMarkDrawable()
                val maxTickWidth = maxOf(
                    activeWidth,
                    inactiveTick?.intrinsicWidth ?: 0
                )
                val totalTickWidth = maxTickWidth * tickCount

                if (totalTickWidth > mView.getWidth()) {
                    val validator = secondary as SliderValidator
                    val sink: TickErrorSink? = validator.errorSink
                    if (sink != null) {
                        var alreadyReported = false
                        val it = sink.errors.listIterator()
                        while (it.hasNext()) {
                            // Matches on the message text, so an error with this message already
                            // in the sink blocks another report.
                            if ((it.next() as Throwable).message == "Slider ticks overlap each other.")
                                alreadyReported = true
                        }
                        if (!alreadyReported) {
                            val sinkRef = validator.errorSink
                            if (sinkRef != null) {
                                sinkRef.report(Throwable("Slider ticks overlap each other."))
                            }
                        }
                    }
                }
            }
            19 -> {
                // Runs the callable and completes the task source with its result or error.
                @Suppress("UNCHECKED_CAST")
                val callable = primary as Callable<Any?>

                @Suppress("UNCHECKED_CAST")
                val tcs = secondary as TaskCompletionSource<Any?>
                val result = try {
                    callable.call()
                } catch (e: MlKitException) {
                    tcs.setException(e)
                    return
                } catch (e: Exception) {
                    tcs.setException(
                        MlKitException(
                            "Internal error has occurred when executing ML Kit tasks",
                            e
                        )
                    )
                    return
                }
                tcs.setResult(result)
            }
            20 -> {
                // Marks the current thread as the runner while the task runs, then clears it and releases the helper.
                val helper = primary as GuardedTask
                // Records this thread as the runner; checkState throws if another thread was
                // already recorded.
                val previousThread = (helper.runner as AtomicReference<Thread?>).getAndSet(Thread.currentThread())
                Preconditions.checkState(previousThread == null)
                val task = secondary as Runnable
                try {
                    task.run()
                } catch (e: Throwable) {
                    // On failure the runner is cleared and the helper released before rethrowing;
                    // an error from that cleanup is attached as suppressed, so the task's own
                    // exception stays the one thrown.
                    try {
                        (helper.runner as AtomicReference<Thread?>).set(null)
                        helper.release()
                    } catch (cleanup: Throwable) {
                        e.addSuppressed(cleanup)
                    }
                    throw e
                }
                (helper.runner as AtomicReference<Thread?>).set(null)
                helper.release()
            }
            21 -> {
                // With no callback set on the relay, the typeface is dropped; a null typeface is
                // passed on as is.
                val callback = ((primary as AdEventRelay).target as FontResultCallback?)
                if (callback != null) {
                    callback.onFontLoaded(secondary as Typeface?)
                }
            }
            22 -> {
                val session = primary as BillingSession
                val result = BillingConstants.defaultResult
                // Logs an event built from the default result, then gives the same result with a
                // null list to the purchase callback.
                session.send(BillingEvents.logEvent(24, 8, result))
                (secondary as BillingPurchaseCallback).onResult(
                    result,
                    null
                )
            }
            23 -> {
                val session = primary as BillingSession
                val result = BillingConstants.defaultResult
                // Same steps as kind 22 with another event code, ending in a purchase history
                // response with no records.
                session.send(BillingEvents.logEvent(24, 11, result))
                (secondary as p_2).onPurchaseHistoryResponse(
                    result,
                    null
                )
            }
            24 -> {
                val session = primary as BillingSession
                val result = secondary as BillingResult
                // Forwards the result to the broadcast manager's listener if one is set; otherwise
                // only a log line is written.
                if ((session.broadcastManager.listener as PurchaseListener?) != null) {
                    (session.broadcastManager.listener as PurchaseListener).onPurchasesUpdated(result, null)
                } else {
                    zzb.zzk(
                        "BillingClient",
                        "No valid listener is set in BroadcastManager"
                    )
                }
            }
            else -> {
                try {
                    val context = primary as Context
                    // Fetches the advertising info from the Context in primary; a failure at any
                    // step is printed and the target's id is left unchanged.
                    val advertisingIdInfo: AdIdInfo = DatabaseUtils.fetchInfo(context)
                    val id = advertisingIdInfo.id
                    // When the info is marked limited, the id is not stored; an empty string takes
                    // its place.
                    val adId = if (advertisingIdInfo.limited) "" else id
                    ((secondary as CallbackWrapper).target as AdTarget).advertisingId = adId
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            0 -> {
                // Kind 0 renders through b_2, with the bookmark attached as the value of a new
                // BarcodeValueList.
                val toStringHelper = b_2(TaskRunnable::class.java.simpleName)
                val barcodeValueList = BarcodeValueList()
                (toStringHelper.w as BarcodeValueList).next = barcodeValueList
                toStringHelper.w = barcodeValueList
                barcodeValueList.value = secondary as Bookmark

                toStringHelper.toString()
            }
            else -> {
                if (kind == 7) {
                    // A worker with a task in hand shows that task; otherwise it shows the pool
                    // state.
                    val runnable = primary as Runnable?
                    if (runnable != null) {
                        "SequentialExecutorWorker{running=$runnable}"
                    } else {
                        val state = (secondary as BidPool).state
                        // Only states 1 to 4 have names; any other value prints as null.
                        val stateName = when (state) {
                            1 -> "IDLE"
                            2 -> "QUEUING"
                            3 -> "QUEUED"
                            4 -> "RUNNING"
                            else -> "null"
                        }
                        "SequentialExecutorWorker{state=$stateName}"
                    }
                } else {
                    super.toString()
                }
            }
        }
    }
}
