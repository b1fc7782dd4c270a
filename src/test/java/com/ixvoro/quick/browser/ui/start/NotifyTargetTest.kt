package com.ixvoro.quick.browser.ui.start

import android.app.PendingIntent
import android.content.Intent
import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import com.ixvoro.quick.browser.weather.WeatherActivity
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A tapped notification: its intent starts the splash with KEY_NOTIFY_TYPE, the splash hands
 * the extras to the main window, and the main window opens that type's screen over itself.
 */
@RunWith(RobolectricTestRunner::class)
class NotifyTargetTest {

    @Test
    fun weatherNotificationOpensTheWeatherPage() {
        val pending = NotifyHelper2.buildPendingIntent(null, NotifyHelper2.TYPE_WEATHER, 1, NotifyHelper2.SOURCE_STAY, 0)!!
        assertEquals(WeatherActivity::class.java.name, screenOpenedBy(pending))
    }

    /** A download's notification (progress or finished) opens the download list, as from a push. */
    @Test
    fun downloadNotificationOpensTheDownloadList() {
        val pending = NotifyHelper2.buildPendingIntentDefault(NotifyHelper2.TYPE_DOWNLOAD, 0, -1)!!
        assertEquals(DownloadListActivity::class.java.name, screenOpenedBy(pending))
    }

    /** The screen that the main window, started by the splash from the tapped notification, opens over itself. */
    private fun screenOpenedBy(pending: PendingIntent): String? {
        TabManager.reset()
        val start = Robolectric.buildActivity(StartActivity::class.java, shadowOf(pending).savedIntent).setup().get()
        var next: Intent? = null
        repeat(200) {
            if (next != null) return@repeat
            shadowOf(start.mainLooper).idleFor(Duration.ofMillis(100))
            next = shadowOf(start).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next!!.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        return shadowOf(main).nextStartedActivity.component?.className
    }
}
