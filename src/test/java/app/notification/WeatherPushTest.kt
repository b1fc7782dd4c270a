package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.R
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
 * The day's weather push: a time tick that finds the other periodic pushes sent has the dispatcher
 * fetch the weather of the home card's place from the backend (climate/particulars), which is cached
 * as the code caches it; the push is built with the condition's name and posted under its title.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherPushTest {
    @get:Rule
    val backend = LocalBackend()

    @Test
    fun timeTickPostsTheDaysWeather() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val now = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        listOf("LAST_RAM_PUSH", "LAST_TASK_PUSH", "LAST_FORTUNE_PUSH").forEach { KeyValueStore.putValue(now, it) }
        KeyValueStore.putValue(calendar.get(Calendar.DAY_OF_MONTH), "LAST_USAGE_NOTIFY_DATE")
        KeyValueStore.putValue(calendar.get(Calendar.DATE), "PUSH_NEWS_DATE")
        KeyValueStore.putValue(1L shl calendar.get(Calendar.HOUR_OF_DAY), "PUSH_NEWS_HOUR_BIT")
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        assertTrue(idleUntil(3600) { shadowOf(manager).getNotification(NotifyHelper2.TYPE_304) != null })

        assertTrue(KeyValueStore.hasKey("KEY_WEATHER_CACHE"))
        val push = shadowOf(manager).getNotification(NotifyHelper2.TYPE_304)
        assertEquals(app.getString(R.string.weather_push_title), push.extras.getString(Notification.EXTRA_TITLE))
    }
}
