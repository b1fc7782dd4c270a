package app.analytics

import android.app.Activity
import android.content.Context
import android.util.Log
import app.browser.Download
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvoro.quick.browser.db.BrowserDB
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

/**
 * The app's analytics facade (callers also name it EventTracker). The server that receives the
 * events is not part of this build, so every event is written to the local log (tag
 * "AnalyticsReporter") and uploads are not sent: postSignedRequest and postBatch only log, and
 * their response callbacks are not called, since there is no response to hand over.
 */
object AnalyticsReporter {

    private const val TAG = "AnalyticsReporter"

    /** The push-event reporter that push clicks and shows are reported through. */
    @JvmField
    val messageConfig = com.google.firebase.messaging.p_2()

    /** Held while pending reports are read or rewritten. */
    @JvmField
    val lock = Any()

    /** True while a batch of pending reports is being uploaded. */
    @Volatile
    @JvmField
    var isReporting = false

    /** True once the install was registered with the server. */
    @Volatile
    @JvmField
    var isRegistered = false

    /** True once attribution (AppsFlyer) tracking may send events. */
    @Volatile
    @JvmField
    var isEnabled = false

    /** Event ids the server asked not to send; replaced by the daily config pull. */
    @JvmField
    val blacklist: MutableList<String> = ArrayList()

    val blockedEvents: List<String>
        get() = blacklist

    @JvmField
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    @JvmField
    var pendingTask: ScheduledFuture<*>? = null

    private fun write(name: String, value: String?) {
        if (value == null) Log.i(TAG, name) else Log.i(TAG, "$name: $value")
    }

    @JvmStatic
    fun logEvent(name: String) = write(name, null)

    @JvmStatic
    fun logEvent(name: String, value: String?) = write(name, value)

    @JvmStatic
    fun logEvent2(name: String) = write(name, null)

    @JvmStatic
    fun logEventWithArg(name: String, value: String?) = write(name, value)

    @JvmStatic
    fun logEventValue(name: String, value: String?) = write(name, value)

    @JvmStatic
    fun logEventWithValue(name: String, value: String?) = write(name, value)

    @JvmStatic
    fun reportValue(name: String, value: String?) = write(name, value)

    @JvmStatic
    fun report(name: String) = write(name, null)

    @JvmStatic
    fun track(name: String) = write(name, null)

    @JvmStatic
    fun log(name: String) = write(name, null)

    @JvmStatic
    fun report(event: JsonObject) = write("report", event.toString())

    @JvmStatic
    fun logJsonEvent(event: JsonObject) = write("json", event.toString())

    @JvmStatic
    fun logAppsFlyerEvent(context: Context?, name: String, params: Map<String, Any?>?) =
        write(name, params?.toString())

    /** Random 32-digit hex string that makes each stored payload unique. */
    @JvmStatic
    fun randomNonce(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * Stores one event payload in table reportdata (status 0, waiting to be sent), then runs
     * callback. Runs off the main thread, as the report tasks do.
     */
    @JvmStatic
    fun saveEventToDb(event: JsonObject, callback: (() -> Any?)?) {
        write("event", event.toString())
        synchronized(lock) {
            BrowserDB.getInstance().getSpanHolder().insert(Download().apply { path = event.toString() })
        }
        callback?.invoke()
    }

    /** Not sent: there is no analytics server here. onResponse is not called. */
    @JvmStatic
    fun postSignedRequest(body: JsonArray?, onResponse: (Any?) -> Any?) {
        write("upload skipped, no analytics server", body?.toString())
    }

    /** Not sent: there is no analytics server here, so onResult gets a failure at once. */
    @JvmStatic
    fun postSignedRequest(body: JsonArray?, onResult: (Boolean, Throwable?) -> Unit) {
        write("upload skipped, no analytics server", body?.toString())
        onResult(false, IllegalStateException("no analytics server"))
    }

    /** Not sent: there is no analytics server here. onResponse is not called. */
    @JvmStatic
    fun postBatch(body: JsonArray, onResponse: (Any?) -> Any?) {
        write("registration skipped, no analytics server", body.toString())
    }

    /** Uploads of pending reports need the server, so reporting stays off and callback is not run. */
    @JvmStatic
    fun startReporting(callback: (() -> Unit)?) {
        isReporting = false
        write("reporting not started, no analytics server", null)
    }

    @JvmStatic
    fun reportAppLaunch() = write("launch", null)

    @JvmStatic
    fun reportInstallAndRegister() = write("install", null)

    @JvmStatic
    fun reportInteractLaunch() = write("interact_launch", null)

    @JvmStatic
    fun onEnterForeground() = write("foreground", null)

    @JvmStatic
    fun onEnterBackground() = write("background", null)

    /** Logs the first-start impression of activity. */
    @JvmStatic
    fun sendImpressionEvent(activity: Activity, callback: Any?) =
        write("first_start", activity.javaClass.simpleName)

    /** No upload handlers run in this build, so there is nothing to pause. */
    @JvmStatic
    fun pauseHandlers(reason: Any?) {
    }
}
