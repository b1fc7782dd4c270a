/*
 * Implements many callback interfaces in one object: each override casts `target` to the type it
 * expects and delegates to it, and `caseId` picks the branch in `execute`, `completeFuture`,
 * `stateChanged` and `releaseResource`. The `execute` branches run event-store database work
 * inside transactions: building a dropped-event metrics report, purging old events, clearing
 * dropped counts while stamping the upload time, and rescheduling transport contexts that still
 * have events. `postRequest` uploads a payload as gzip-compressed JSON over HTTP POST and turns
 * the reply into a `TransportResponse`. Other overrides handle menu clicks, keyboard insets,
 * player release, future completers and image holders. The caller must pair `target` with the
 * method and `caseId` that expect its type, or the cast throws `ClassCastException`.
 */
package app.tasks

import adapter.BaseListAdapter
import adapter.OnItemClickListener
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import arch.Transform
import auth.AuthResult
import auth.AuthSnapshot
import app.dialog2.ConfirmDialog
import bindings.ContentLayoutBinding
import builders.MetricsBuilder
import callbacks.CompletionAction
import com.ixvoro.quick.browser.ui.video.ShortMediaHomeActivity
import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity
import com.ixvoro.quick.browser.ui.web.widget.TopNaviBar
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import concurrent.Completer
import concurrent.FutureResolver
import content.ContentFragment
import core.ImageHolder
import core.QueryCallback
import core.ResourceListener
import core.TransportResponse
import diagnostics.Logger
import dialogs.OptionsDialog
import encoding.EncodingException
import events.TransportContext
import extractor.StreamMetadata
import extractor.TimestampMapper
import futures.AsyncTransform
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Objects
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import json.JsonEncoderConfig
import json.JsonObjectWriter
import keyboard.KeyboardHeightListener
import lambdas.ValueMapper
import logging.LogUtil
import media.PlayerEventListener
import menu.MenuEntry
import metrics.ClientMetricsReport
import model.LogResponse
import persistence.EventStore
import persistence.StoreCallback
import player.VideoPageFragment
import preview.TextureViewHolder
import reactive.Mapper
import results.PendingValue
import scheduling.MetricsUploadTask
import scheduling.WorkInitializer
import state.SessionFlags
import surface.PendingResult
import surface.SurfaceOutputHandle
import sync.GuardedWork
import ui.DismissCallback
import util.MathUtil
import utils.IndexedCallback
import utils.PrefStore
import utils.ToastUtil
import values.OutputValue
import webui.TopBarAction
import widget.ViewStateListener

// One callback object shared by several call sites; caseId picks the behaviour.
class RequestDispatcher(@JvmField val target: Any?, @JvmField val caseId: Int) :
    ResourceListener,
    TimestampMapper,
    PlayerEventListener,
    KeyboardHeightListener,
    DismissCallback,
    ViewStateListener,
    FutureResolver,
    OnItemClickListener,
    Mapper,
    AsyncTransform,
    Transform,
    OnCompleteListener<Any?>,
    GuardedWork,
    SuccessContinuation<AuthSnapshot, AuthResult> {
    /**
     * Casts `target` to `ValueMapper` and the mapper's result to `PendingValue`, so a mapper that
     * returns anything else throws `ClassCastException` here.
     */
    override fun apply(t: Any?): PendingValue {
        val result = (target as ValueMapper).invoke(t) as PendingValue
        return result
    }
    /**
     * Uses the same delegation as `apply`, but the mapper's result must be an `OutputValue`.
     */
    override fun applyRequest(t: Any?): Any? {
        val result = (target as ValueMapper).invoke(t) as OutputValue
        return result
    }
    override fun clampIndex(value: Long): Long {
        // Multiplying before dividing keeps precision. Example: `value` 500000 µs at `sampleRate`
        // 44100 gives 22050; with `totalSamples` 10000 that is clamped to 9999, and a negative
        // `value` is clamped to 0.
        val metadata = target as StreamMetadata
        // microseconds -> sample index, kept inside [0, totalSamples - 1]
        return MathUtil.constrain(
            value * metadata.sampleRate / 1000000L,
            0L,
            metadata.totalSamples - 1L
        )
    }

    /**
     * Every branch wraps its database work in a transaction. `setTransactionSuccessful` comes last
     * inside `try`, so an exception before it makes `endTransaction` in `finally` roll everything
     * back.
     */
    override fun execute(): Any? {
        val u1 = target
        when (caseId) {
            // Builds a metrics report from the dropped-event rows. The builder starts with an
            // empty namespace and entry list, `QueryCallback` (case 14) fills the map and builder
            // from the cursor, and the result is cast to `ClientMetricsReport`.
            25 -> {
                val store = u1 as EventStore
                val builder = MetricsBuilder()
                builder.window = null
                builder.entries = ArrayList()
                builder.summary = null
                builder.namespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                database.beginTransaction()
                val report = try {
                    val result = EventStore.withCursor(
                        database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                        QueryCallback(store, map, builder, 14)
                    ) as ClientMetricsReport
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return report
            }
            // Purges events older than the configured maximum age. Example: with `now` 10,000,000
            // ms and `maxAgeMillis` 3,600,000, the cutoff is 6,400,000, so rows below that are
            // counted and deleted.
            26 -> {
                val store = u1 as EventStore
                val cutoff = store.clock.now() - store.config.maxAgeMillis
                val database = store.getDatabase()
                database.beginTransaction()
                val deleted = try {
                    val args = arrayOf(cutoff.toString())
                    // The grouped count runs before the delete, with the same `args`, so
                    // `StoreCallback` sees per-transport counts of exactly the rows about to be
                    // removed; running it after the delete would count nothing.
                    EventStore.withCursor(
                        database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args),
                        StoreCallback(store, 0)
                    )
                    // The number of deleted rows becomes the result, which is 0 when no event is
                    // older than the cutoff.
                    val count = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    count
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            // Runs both statements in one transaction, so the dropped records are cleared and the
            // upload time is stamped together or not at all.
            27 -> {
                val store = (u1 as MetricsUploadTask).eventStore as EventStore
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The clock value is appended to the SQL text as a number. With no WHERE
                    // clause, every row of `global_log_event_state` receives it.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.now())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                // Selects each transport context that still has at least one event: the join with
                // `events` drops contexts without events, and DISTINCT removes duplicates.
                val initializer = u1 as WorkInitializer
                val t3 = (initializer.store as EventStore).getDatabase()
                t3.beginTransaction()
                val list = try {
                    val arr0 = arrayOf<String>()
                    val cursor = t3.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arr0)
                    val result = EventStore.withCursor(cursor, IndexedCallback(9)) as List<*>
                    t3.setTransactionSuccessful()
                    result
                } finally {
                    t3.endTransaction()
                }
                // Scheduling starts only after `endTransaction`, so the scheduler runs outside the
                // transaction. Each context is passed with the arguments 1 and false.
                for (transportContext in list) {
                    initializer.scheduler.schedule(transportContext as TransportContext, 1, false)
                }
                return null
            }
        }
    }
    /**
     * Stores the supplied `Completer` on the target that `caseId` selects, so that target can
     * resolve the future later. The return value is a fixed descriptive string, which in case 16
     * includes the target's hash code.
     */
    override fun completeFuture(p: Completer?): Any? {
        when (caseId) {
            16 -> {
                val o = target as PendingResult
                o.completer = p
                return "SettableFuture hashCode: ".plus(o.hashCode())
            }
            17 -> {
                val handle = target as SurfaceOutputHandle
                handle.closeCompleter = p
                return "SurfaceOutputImpl close future complete"
            }
            else -> {
                (target as TextureViewHolder).nextFrameCompleter.set(p)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }
    /**
     * The container's bottom padding follows the inset: 300 pads the bottom by 300, while zero or
     * a negative value resets all padding to 0. `requireBinding` needs the fragment's binding to
     * exist at call time.
     */
    override fun setBottomInset(bottomInset: Int) {
        val o = target as ContentFragment
        if (bottomInset > 0) {
            (o.requireBinding() as ContentLayoutBinding).container.setPadding(0, 0, 0, bottomInset)
        } else {
            (o.requireBinding() as ContentLayoutBinding).container.setPadding(0, 0, 0, 0)
        }
    }
    /**
     * Dispatches on the clicked entry's title resource, and a title matching no branch does
     * nothing. Each handled branch also dismisses the popup window when one is open.
     */
    override fun onItemClick(adapter: BaseListAdapter, view: View, position: Int) {
        val res = (adapter.items[position] as MenuEntry).titleRes
        val u1 = target as TopNaviBar
        if (res == 2131951783) {
            // Turns off `SessionFlags.modeEnabled`, stores false in `PrefStore` under the key
            // shown, shows a toast and swaps the menu button image.
            SessionFlags.modeEnabled = false
            val ready = PrefStore.ready
            val bool0 = false
            PrefStore.put(java.lang.Boolean.valueOf(bool0), "adjzxcniv")
            ToastUtil.show(2131951781)
            u1.binding.menuButton.setImageResource(2131232104)
            val n1 = u1.popupWindow
            if (n1 != null) {
                n1.dismiss()
            }
        } else if (res == 2131952928) {
            // Texts and the `TopBarAction` listener (second argument 0) are filled in only when
            // the bar has a context. Showing the dialog requires that context to be a
            // `FragmentActivity`.
            val dialog = ConfirmDialog()
            val context = u1.context
            if (context != null) {
                dialog.title = context.getString(2131952989)
                dialog.desc = context.getString(2131951784)
                dialog.cancel = context.getString(2131952884)
                dialog.confirm = context.getString(2131951785)
                dialog.listener = TopBarAction(u1, 0)
            }
            val activity = u1.context as FragmentActivity
            dialog.show(activity.supportFragmentManager)
            val n1 = u1.popupWindow
            if (n1 != null) {
                n1.dismiss()
            }
        } else if (res == 2131952658) {
            val optionsDialog = OptionsDialog()
            // The `OptionsDialog` reports through `TopBarAction` with second argument 1, which
            // distinguishes it from the confirm dialog's 0.
            optionsDialog.listener = TopBarAction(u1, 1)
            val activity = u1.context as FragmentActivity
            optionsDialog.show(activity.supportFragmentManager)
            val n1 = u1.popupWindow
            if (n1 != null) {
                n1.dismiss()
            }
        }
    }
    /**
     * Ignores the incoming `AuthSnapshot` and returns an already completed `Task` that holds the
     * `AuthResult` given as target.
     */
    override fun then(result: AuthSnapshot?): Task<AuthResult> {
        val e = target as AuthResult
        val r2 = Tasks.forResult(e)
        return r2
    }
    /**
     * Maps the outcome to a `TransportResponse`. Connect and unknown-host failures during upload
     * become 500, encoding and other I/O failures become 400, and redirects carry the Location
     * URL. A 200 reply carries the server's next-request delay, and any other code carries only
     * that code with delay 0.
     */
    @Throws(IOException::class)
    fun postRequest(p: Any?): TransportResponse {
        val request = p as SendRequest
        val backend = target as TransportBackend
        val url = request.url
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Making request to: %s", url)
        }
        val httpConnection = request.url.openConnection() as HttpURLConnection
        httpConnection.setConnectTimeout(30000)
        httpConnection.setReadTimeout(backend.readTimeout)
        httpConnection.setDoOutput(true)
        // Redirects are not followed automatically, so 301, 302 and 307 reach the code below with
        // their Location header.
        httpConnection.setInstanceFollowRedirects(false)
        httpConnection.setRequestMethod("POST")
        httpConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        httpConnection.setRequestProperty("Content-Encoding", "gzip")
        httpConnection.setRequestProperty("Content-Type", "application/json")
        httpConnection.setRequestProperty("Accept-Encoding", "gzip")
        val str = request.apiKey
        // The API key header is sent only when the request carries a key.
        if (str != null) {
            httpConnection.setRequestProperty("X-Goog-Api-Key", str)
        }
        try {
            // The nested `use` blocks close the gzip stream before the connection's output stream.
            // That writes the gzip trailer, so the body is complete before `getResponseCode` reads
            // the reply.
            httpConnection.getOutputStream().use { output ->
                GZIPOutputStream(output).use { gzip ->
                    val encoder = backend.dataEncoder
                    val value = request.payload
                    val bufferedWriter = BufferedWriter(OutputStreamWriter(gzip))
                    val config = encoder.config as JsonEncoderConfig
                    val jsonWriter = JsonObjectWriter(
                        bufferedWriter,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    jsonWriter.write(value)
                    jsonWriter.finish()
                    // Pushes JSON still held in the `BufferedWriter` into the gzip stream before
                    // `use` closes it.
                    jsonWriter.writer.flush()
                }
            }
        } catch (connectException: ConnectException) {
            Log.isLoggable("TRuntime." + "CctTransportBackend", 6)
            return TransportResponse(500, null, 0L)
        } catch (unknownHostException: UnknownHostException) {
            Log.isLoggable("TRuntime." + "CctTransportBackend", 6)
            return TransportResponse(500, null, 0L)
        } catch (encodingException: EncodingException) {
            Log.isLoggable("TRuntime." + "CctTransportBackend", 6)
            return TransportResponse(400, null, 0L)
        } catch (ioException: IOException) {
            Log.isLoggable("TRuntime." + "CctTransportBackend", 6)
            return TransportResponse(400, null, 0L)
        }

        // `getResponseCode` sits outside the `try`, so an `IOException` thrown here propagates to
        // the caller as declared by `@Throws`.
        val responseCode = httpConnection.getResponseCode()
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Status Code: %d", responseCode)
        }
        LogUtil.debug("CctTransportBackend", "Content-Type: %s", httpConnection.getHeaderField("Content-Type"))
        LogUtil.debug("CctTransportBackend", "Content-Encoding: %s", httpConnection.getHeaderField("Content-Encoding"))
        if (responseCode != 302) {
            if (responseCode != 301) {
                if (responseCode != 307) {
                    if (responseCode == 200) {
                        httpConnection.getInputStream().use { inputStream ->
                            val stream: InputStream = if ("gzip" == httpConnection.getHeaderField("Content-Encoding")) {
                                GZIPInputStream(inputStream)
                            } else {
                                inputStream
                            }
                            stream.use { input ->
                                val nextRequestMillis = LogResponse.parse(BufferedReader(InputStreamReader(input))).nextRequestMillis
                                return TransportResponse(responseCode, null, nextRequestMillis)
                            }
                        }
                    } else {
                        return TransportResponse(responseCode, null, 0L)
                    }
                } else {
                    val headerField = httpConnection.getHeaderField("Location")
                    return TransportResponse(responseCode, URL(headerField), 0L)
                }
            } else {
                val headerField = httpConnection.getHeaderField("Location")
                return TransportResponse(responseCode, URL(headerField), 0L)
            }
        } else {
            val headerField = httpConnection.getHeaderField("Location")
            return TransportResponse(responseCode, URL(headerField), 0L)
        }
    }
    /**
     * Cases 4, 5 and 8 clear the player listener before `release`, so the released player no
     * longer calls back into it. Any other `caseId` treats the target as a `WebHomeView`.
     */
    override fun stateChanged() {
        val u1 = target
        when (caseId) {
            4 -> {
                val controller = (u1 as ShortMediaHomeActivity).playerController()
                controller.listener = null
                controller.release()
            }
            5 -> {
                val controller = (u1 as ShortPlayerActivity).playerController()
                controller.listener = null
                controller.release()
            }
            8 -> {
                val controller = (u1 as VideoPageFragment).playerController()
                controller.listener = null
                controller.release()
            }
            else -> {
                val webView = u1 as WebHomeView
                // Drops the pending request, then notifies `stateListener` with `(null, false)`,
                // but only if a listener is set.
                webView.pendingRequest = null
                val function = webView.stateListener
                if (function != null) {
                    function.invoke(null, false)
                }
            }
        }
    }
    /**
     * In case 1 the holder is counted under `relay.lock` before `forward` runs, so the count
     * already includes it during forwarding. Other cases acquire the holder's closeable and close
     * it, and `holder` must be non-null.
     */
    override fun releaseResource(holder: ImageHolder?) {
        when (caseId) {
            1 -> {
                val relay = target as ImageRelay
                synchronized(relay.lock) {
                    relay.pendingCount++
                }
                relay.forward(holder)
            }
            else -> {
                try {
                    val closeable = holder!!.acquire()
                    if (closeable != null) {
                        LogTags.prepare()
                        Objects.toString(closeable)
                        Logger.isLoggable(5, "CaptureNode")
                        closeable.close()
                    }
                } catch (e: IllegalStateException) {
                }
            }
        }
    }
    /**
     * Runs the `CompletionAction` for every completed task, whether it succeeded, failed or was
     * cancelled, because the task itself is never inspected.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as CompletionAction).invoke()
    }
}
