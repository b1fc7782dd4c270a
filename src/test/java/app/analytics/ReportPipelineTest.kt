package app.analytics

import android.app.Activity
import android.content.Intent
import api.model.ApiClient
import app.net.BrowserResult
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.ixvoro.quick.browser.db.BrowserDB
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ApiServer
import java.net.ServerSocket
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReportPipelineTest {

    /** Room refuses the main thread; the report tasks run on AppScope's IO threads. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    private fun upload(queue: BrowserDB.() -> JsonArray): Int {
        val answer = LinkedBlockingQueue<BrowserResult>()
        EventTracker.postSignedRequest(offMain { BrowserDB.getInstance().queue() }) { answer.put(it as BrowserResult) }
        return answer.poll(10, TimeUnit.SECONDS)!!.statusCode
    }

    @Test
    fun launchReportQueuedWhileTheServerIsDownIsSentOnceItIsUp() {
        val downPort = ServerSocket(0).use { it.localPort }
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:$downPort")
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch.setClassName(app, info.name)).setup()

        EventTracker.reportAppLaunch()
        val spans = BrowserDB.getInstance().getSpanHolder()
        val deadline = System.currentTimeMillis() + 10_000
        while (offMain { spans.countPending() } == 0 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val pending: BrowserDB.() -> JsonArray = {
            JsonArray().apply { getSpanHolder().getPending().forEach { add(JsonParser.parseString(it.path)) } }
        }
        // No backend: the upload fails and the launch event stays queued.
        assertEquals(503, upload(pending))
        assertEquals(1, offMain { spans.countPending() })

        val server = ApiServer.start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl())
            assertEquals(200, upload(pending))
            assertEquals("launch", server.events.single().get("o1cy").asString)
        } finally {
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
            server.stop()
        }
    }
}
