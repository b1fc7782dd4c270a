/*
 * Drives the news push from start to tap under Robolectric. The test first stamps the RAM, task
 * and fortune pushes and the usage report as done for today, then fires a time tick and waits for
 * a post under id TYPE_303. It inflates that post's RemoteViews to read them and to fire its tap.
 * It then cancels everything and sends a news push straight through NotificationPayload.sender,
 * which lands under the same id. The expected titles start with "[Sample]", as the local backend's
 * items do.
 */
package app.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.start.StartActivity
import kotlinx.coroutines.runBlocking
import notification.NotificationPayload
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import testing.idleUntil
import java.util.Calendar

/**
 * News pushes from the backend: the day's first time tick that finds the other periodic pushes
 * sent posts the day's "today in history" item (historyToday/current); a later news push takes the
 * head of the recommended pool (topNews/recommend). A tap opens StartActivity with its type and item.
 */
@RunWith(RobolectricTestRunner::class)
class NewsPushTest {
    /**
     * A plain Rule, so each test gets its own LocalBackend to answer the dispatcher's history and
     * news requests.
     */
    @get:Rule
    val backend = LocalBackend()

    @Test
    fun timeTickPostsTheHistoryPushThenTheNewsPool() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val now = System.currentTimeMillis()
        // Stamping these three pushes with the current time means the tick finds them already
        // sent, so none of them is posted in place of the history item.
        listOf("LAST_RAM_PUSH", "LAST_TASK_PUSH", "LAST_FORTUNE_PUSH").forEach { KeyValueStore.putValue(now, it) }
        // Today's day of month as the usage report's date stops the tick from posting the daily
        // report, which UsageReportPushTest shows it posts when this key is not set.
        KeyValueStore.putValue(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), "LAST_USAGE_NOTIFY_DATE")
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        // The post comes after background work, so idleUntil keeps running the looper until it
        // shows up; the test fails if idleUntil gives up first.
        assertTrue(idleUntil { shadowOf(manager).getNotification(NotifyHelper2.TYPE_303) != null })

        val history = shadowOf(manager).getNotification(NotifyHelper2.TYPE_303)
        // contentView is a RemoteViews; applying it into a throwaway FrameLayout builds real
        // views, so the TextViews can be read and the click intent fired.
        var views = history.contentView.apply(app, FrameLayout(app))
        assertTrue(views.findViewById<TextView>(R.id.title).text.startsWith("[Sample]"))
        val big = history.bigContentView.apply(app, FrameLayout(app))
        assertEquals(app.getString(R.string.recommend_news), big.findViewById<TextView>(R.id.message).text.toString())
        // Clearing the recorded starts makes nextStartedActivity return the start caused by this
        // click and nothing earlier.
        shadowOf(app).clearNextStartedActivities()
        views.performClick()
        val start = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, start.component?.className)
        assertEquals(NotifyHelper2.TYPE_HISTORY, start.getIntExtra("KEY_NOTIFY_TYPE", 0))

        // With the history post cancelled, the TYPE_303 lookup below can only find the news push.
        manager.cancelAll()
        assertTrue(runBlocking { NotificationPayload.sender.send(NotifyHelper2.TYPE_NEWS, null, true) })
        views = shadowOf(manager).getNotification(NotifyHelper2.TYPE_303).contentView.apply(app, FrameLayout(app))
        assertTrue(views.findViewById<TextView>(R.id.title).text.startsWith("[Sample]"))
        views.performClick()
        val news = shadowOf(app).nextStartedActivity
        assertEquals(NotifyHelper2.TYPE_NEWS, news.getIntExtra("KEY_NOTIFY_TYPE", 0))
        // KEY_NOTIFY_OTHER holds the item's link; only its pages/news/ part is checked, not the
        // whole address.
        assertTrue(news.getStringExtra("KEY_NOTIFY_OTHER")!!.contains("pages/news/"))
    }
}
