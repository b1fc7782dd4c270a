package app.analytics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.room.util.performBlocking
import api.model.ApiClient
import app.browser.Download
import app.launch.KeyValueStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.shorts.DatabaseAction
import com.ixvoro.quick.browser.db.BrowserDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ApiServer
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ReportPipelineTest {

    /** Room refuses the main thread; the report tasks run on AppScope's IO threads. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    /** The events of reportdata waiting to be sent (DatabaseAction 15, as the flush reads them). */
    @Suppress("UNCHECKED_CAST")
    private fun queuedEvents(): List<JsonObject> = offMain { performBlocking(BrowserDB.getInstance(), true, false, DatabaseAction(15)) as List<Download> }
        .map { JsonParser.parseString(it.path).asJsonObject }

    /** The kinds (o1cy) of the queued events. */
    private fun queued(): List<String> = queuedEvents().map { it.get("o1cy").asString }

    @Test
    fun eventQueuedWhileTheServerIsDownGoesWithTheNextFlush() {
        // The backend is down: its port closes each connection unanswered; the report uploads that tried it are counted.
        val down = ServerSocket(0)
        val reportTries = AtomicInteger()
        thread(isDaemon = true) {
            while (!down.isClosed) runCatching {
                down.accept().use { if (it.getInputStream().bufferedReader().readLine().orEmpty().contains("/report/")) reportTries.incrementAndGet() }
            }
        }
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:${down.localPort}")
        val app = RuntimeEnvironment.getApplication()
        // On a validated network (DelayedConsentCheckTask's checks; the start stores the device id).
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch.setClassName(app, info.name)).setup()

        // The start's session and interact_launch reports are queued (with whatever else the start reports); their
        // flush, 3 s on, reaches no server, and they stay queued.
        assertTrue(idleUntil { reportTries.get() > 0 })
        assertTrue(queued().containsAll(listOf("session", "interact_launch")))

        val server = ApiServer.start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl())
            // A screen's event starts the next flush: the install is registered first (report/batch),
            // which reports the launch, and the queue goes to report/events.
            EventTracker.logEvent("Wifi_popup_cancel")
            val sent = { server.events.map { it.get("ubkd")?.asString ?: it.get("o1cy").asString } }
            assertTrue(idleUntil { sent().containsAll(listOf("session", "interact_launch", "Wifi_popup_cancel", "launch")) && queued().isEmpty() })
            val session = server.events.single { it.get("o1cy").asString == "session" }
            assertEquals(1, session.get("gctl").asInt)
            assertEquals(KeyValueStore.getLong("KEY_SESSION_ID", -1L).toString() + "_n2", session.get("j5r9").asString)
            assertTrue(KeyValueStore.getBoolean("KEY_REGIST_REPORTED", false))
        } finally {
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
            server.stop()
            down.close()
        }
    }

    @Test
    fun pauseReportCarriesTheSubSessionStartOfItsResume() {
        val sessions = { queuedEvents().filter { it.get("o1cy").asString == "session" } }
        AnalyticsReporter.onEnterForeground()
        assertTrue(idleUntil { sessions().size == 1 })
        AnalyticsReporter.onEnterBackground()
        assertTrue(idleUntil { sessions().size == 2 })
        val (resume, pause) = sessions().sortedBy { it.get("gctl").asInt }
        assertEquals(2, pause.get("gctl").asInt)
        assertEquals(resume.get("j5r9").asString, pause.get("j5r9").asString)
        assertEquals(resume.get("tlp4").asString, pause.get("tlp4").asString)
    }
}
