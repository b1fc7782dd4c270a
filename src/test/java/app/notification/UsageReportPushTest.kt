/*
 * Checks the daily usage report that a time tick posts. The test stamps the RAM, task and fortune
 * pushes as just sent and leaves the report's own date unset, so the dispatcher picks the report.
 * It then waits for the post under id TYPE_302 and checks the title against today's date. It
 * checks the inflated rows, and checks that a tap starts StartActivity with TYPE_DAILY_REPORT.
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
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The daily usage report: a time tick that finds the other periodic pushes sent lately posts it
 * (once that day), with the day's date and the storage shares; a tap opens StartActivity with its type.
 */
@RunWith(RobolectricTestRunner::class)
class UsageReportPushTest {

    @Test
    fun aTimeTickPostsTheDailyUsageReport() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val now = System.currentTimeMillis()
        // LAST_USAGE_NOTIFY_DATE is not written here, unlike in the news and weather tests, so the
        // report is still due today.
        listOf("LAST_RAM_PUSH", "LAST_TASK_PUSH", "LAST_FORTUNE_PUSH").forEach { KeyValueStore.putValue(now, it) }
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        assertTrue(idleUntil { shadowOf(manager).getNotification(NotifyHelper2.TYPE_302) != null })

        val push = shadowOf(manager).getNotification(NotifyHelper2.TYPE_302)
        // The date is built in the same yyyy/MM/dd form the title string is checked with, for
        // example 2/3/2024-style days become zero-padded like 02, 03.
        val day = SimpleDateFormat("yyyy/MM/dd").format(Date())
        // "android.title" is the extras key of Notification.EXTRA_TITLE.
        assertEquals(app.getString(R.string.notif_usage_day, day), push.extras.getString("android.title"))
        val views = push.contentView.apply(app, FrameLayout(app))
        assertEquals(app.getString(R.string.category_image), views.findViewById<TextView>(R.id.app2_tv).text.toString())
        // Only the percent sign is checked, since the share itself depends on the device's
        // storage.
        assertTrue(views.findViewById<TextView>(R.id.percent1).text.endsWith("%"))
        // Clearing earlier recorded starts makes the next read return only the start caused by the
        // click.
        shadowOf(app).clearNextStartedActivities()
        views.performClick()
        val start = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, start.component?.className)
        assertEquals(NotifyHelper2.TYPE_DAILY_REPORT, start.getIntExtra("KEY_NOTIFY_TYPE", 0))
    }
}
