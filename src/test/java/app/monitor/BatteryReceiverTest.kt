package app.monitor

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.R
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil

/**
 * A battery change reaches the BatteryReceiver that the Application registers, which hands it to
 * the push dispatcher: the periodic push that is due (here the RAM push) is posted.
 */
@RunWith(RobolectricTestRunner::class)
class BatteryReceiverTest {

    @Test
    fun aBatteryChangePostsTheDuePush() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        KeyValueStore.putValue(0L, "SCAN_RESULT_SIZE")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310))
        assertTrue(idleUntil { shadowOf(manager).getNotification(NotifyHelper2.TYPE_307) != null })
        assertEquals("union", shadowOf(manager).getNotification(NotifyHelper2.TYPE_307).channelId)
    }
}
