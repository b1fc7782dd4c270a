package app.monitor

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.launch.KeyValueStore
import notification.NotifyHelper2
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil
import java.time.Duration

/**
 * The home key reaches the HomeKeyReceiver that the Application registers; a second after the last
 * press its runnable (kind 22) has the push dispatcher post the push that is due (here the RAM push).
 */
@RunWith(RobolectricTestRunner::class)
class HomeKeyReceiverTest {

    @Test
    fun theHomeKeyPostsTheDuePushASecondLater() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        KeyValueStore.putValue(0L, "SCAN_RESULT_SIZE")
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(manager).getNotification(NotifyHelper2.TYPE_307))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(idleUntil { shadowOf(manager).getNotification(NotifyHelper2.TYPE_307) != null })
    }
}
