package app.analytics

import android.app.Activity
import android.content.Context
import android.util.Log
import api.model.ApiClient
import app.browser.Download
import app.clock.AppClock
import app.launch.AppScope
import app.launch.KeyValueStore
import app.net.BrowserResult
import app.start.LazyValueFactory
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

/**
 * The app's analytics facade (callers also name it EventTracker). Events are logged (tag
 * "AnalyticsReporter") and the report tasks queue theirs in table reportdata; uploads go to the
 * backend that api.base.url names (ApiClient), at report/events and report/batch.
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

    /** Runs a report task (it queues its event in reportdata) off the main thread. */
    private fun queue(task: suspend () -> Unit) {
        AppScope.appScope.launch { task() }
    }

    /** Reports event [name] once (SendOnceTask). */
    @JvmStatic
    fun logEvent(name: String) {
        write(name, null)
        queue { SendOnceTask(name, null).run() }
    }

    @JvmStatic
    fun logEvent(name: String, value: String?) = logEventWithArg(name, value)

    @JvmStatic
    fun logEvent2(name: String) = logEvent(name)

    /** Reports event [name] tagged with [value] (SendTaggedOnceTask). */
    @JvmStatic
    fun logEventWithArg(name: String, value: String?) {
        write(name, value)
        queue { SendTaggedOnceTask(name, value ?: "", null).run() }
    }

    @JvmStatic
    fun logEventValue(name: String, value: String?) = logEventWithArg(name, value)

    @JvmStatic
    fun logEventWithValue(name: String, value: String?) = logEventWithArg(name, value)

    @JvmStatic
    fun reportValue(name: String, value: String?) = logEventWithArg(name, value)

    @JvmStatic
    fun report(name: String) = logEvent(name)

    @JvmStatic
    fun track(name: String) = logEvent(name)

    @JvmStatic
    fun log(name: String) = logEvent(name)

    @JvmStatic
    fun report(event: JsonObject) = logJsonEvent(event)

    /** Reports a ready payload as it is (SendPayloadTask). */
    @JvmStatic
    fun logJsonEvent(event: JsonObject) {
        write("json", event.toString())
        queue { SendPayloadTask(event, null).run() }
    }

    /** Reports event [name] with its parameters to AppsFlyer and in house (MapReportTask). */
    @JvmStatic
    fun logAppsFlyerEvent(context: Context?, name: String, params: Map<String, Any?>?) {
        AppsFlyerLib.getInstance().logEvent(context, name, params)
        queue { MapReportTask(name, params.orEmpty().mapValues { it.value.toString() }).run() }
    }

    /** Random 32-digit hex string that makes each stored payload unique. */
    @JvmStatic
    fun randomNonce(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * Stores one event payload in table reportdata (status 0, waiting to be sent) and starts
     * reporting; callback runs once the queue was sent. Runs off the main thread, as the report
     * tasks do.
     */
    @JvmStatic
    fun saveEventToDb(event: JsonObject, callback: (() -> Any?)?) {
        write("event", event.toString())
        synchronized(lock) {
            BrowserDB.getInstance().getSpanHolder().insert(Download().apply { path = event.toString() })
        }
        startReporting(callback)
    }

    private val http = OkHttpClient()

    /**
     * Posts body to the backend's route in the background; onResponse gets the status and body,
     * and a request that reaches no server gets status 503, so its events stay queued.
     */
    private fun post(route: String, body: JsonArray?, done: (BrowserResult) -> Unit) {
        val base = System.getProperty(ApiClient.BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: ApiClient.DEFAULT_BASE_URL
        val request = Request.Builder().url(base.trimEnd('/') + "/api-v2/" + route)
            .post((body ?: JsonArray()).toString().toRequestBody("application/json".toMediaType())).build()
        http.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = done(BrowserResult(503, e.toString()))
            override fun onResponse(call: Call, response: Response) =
                response.use { done(BrowserResult(it.code, it.body?.string())) }
        })
    }

    /** Uploads a batch of queued events. */
    @JvmStatic
    fun postSignedRequest(body: JsonArray?, onResponse: (Any?) -> Any?) {
        post("report/events", body) { onResponse(it) }
    }

    @JvmStatic
    fun postSignedRequest(body: JsonArray?, onResult: (Boolean, Throwable?) -> Unit) {
        post("report/events", body) { onResult(it.statusCode < 300, if (it.statusCode < 300) null else IOException(it.body)) }
    }

    @JvmStatic
    fun postBatch(body: JsonArray, onResponse: (Any?) -> Any?) {
        post("report/batch", body) { onResponse(it) }
    }

    /**
     * Sends the queue (FlushPendingReportsTask, after DelayedConsentCheckTask's checks) unless a
     * flush is running; callback runs once it was sent.
     */
    @JvmStatic
    fun startReporting(callback: (() -> Any?)?) {
        if (!isRegistered) isRegistered = KeyValueStore.getBoolean("KEY_REGIST_REPORTED", false)
        if (!isReporting) {
            @Suppress("UNCHECKED_CAST")
            AppScope.appScope.launch { DelayedConsentCheckTask(callback as (() -> Unit)?).run() }
        }
    }

    @JvmStatic
    fun reportAppLaunch() {
        AppScope.appScope.launch { LaunchReportTask().run() }
    }

    /** Registers the install with the backend; once it is accepted, LazyValueFactory case 12 marks it. */
    @JvmStatic
    fun reportInstallAndRegister() {
        val install = JsonObject()
        install.addProperty("o1cy", "install")
        install.addProperty("timestamp", AppClock.now())
        postBatch(JsonArray().apply { add(install) }, ResultForwarder(0, LazyValueFactory(12)))
    }

    @JvmStatic
    fun reportInteractLaunch() {
        AppScope.appScope.launch { InteractLaunchReportTask().run() }
    }

    /** Continues the session, or starts a new one after 30 minutes away (SessionEndCoroutine). */
    @JvmStatic
    fun onEnterForeground() {
        AppScope.appScope.launch(block = SessionEndCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Adds the time since the return to the session's length and reports it (SessionStartCoroutine). */
    @JvmStatic
    fun onEnterBackground() {
        AppScope.appScope.launch(block = SessionStartCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Logs the first-start impression of activity, then runs callback (the first start's steps, a Function0). */
    @JvmStatic
    fun sendImpressionEvent(activity: Activity, callback: Any?) {
        write("first_start", activity.javaClass.simpleName)
        (callback as Function0<*>?)?.invoke()
    }

    /** Called as an activity is destroyed; what it pauses is in no file of the code, so it does nothing. */
    @JvmStatic
    fun pauseHandlers(reason: Any?) {
    }
}
