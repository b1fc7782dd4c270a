package app.monitor

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.start.StartActivity
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil
import com.ixvoro.quick.browser.db.BrowserDB
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * An app installed while the browser runs: the package-added broadcast reaches the PackageReceiver
 * that the Application registers, and the dispatcher posts the install push; a second install
 * inside the receiver's 10 seconds posts none; a removal posts the uninstall push.
 */
@RunWith(RobolectricTestRunner::class)
class PackageReceiverTest {

    private fun install(app: Context, name: String, label: String) {
        val info = PackageInfo()
        info.packageName = name
        info.applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
        shadowOf(app.packageManager).installPackage(info)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$name")))
    }

    private fun queuedEvents(): List<String> = Executors.newSingleThreadExecutor().submit(Callable {
        BrowserDB.getInstance().openHelper.readableDatabase.query("select event from reportdata").use { c ->
            List(c.count) { c.moveToNext(); c.getString(0) }
        }
    }).get()

    @Test
    fun packageAddedPostsTheInstallPushOnceInsideTheRateLimit() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        install(app, "com.example.game", "Space Game")
        // A second install right after it, inside the receiver's 10 seconds, posts none.
        install(app, "com.example.chat", "Chat")
        idleUntil { shadowOf(manager).getNotification(NotifyHelper2.TYPE_302) != null }
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        val push = shadowOf(manager).getNotification(NotifyHelper2.TYPE_302)
        assertNotNull(push)
        assertEquals("union", push.channelId)
        val views = push.contentView.apply(app, FrameLayout(app))
        assertEquals(app.getString(R.string.format_push_install_header, "Space Game"),
            views.findViewById<TextView>(R.id.message).text.toString())
        // A tap on the push (its root, new_view) opens StartActivity with the install type, which routes it.
        shadowOf(app).clearNextStartedActivities()
        views.performClick()
        val start = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, start.component?.className)
        assertEquals(NotifyHelper2.TYPE_INSTALL, start.getIntExtra("KEY_NOTIFY_TYPE", 0))
        // Its show is reported through the push-event reporter (p_2) into the report queue.
        assertTrue(idleUntil { queuedEvents().any { it.contains("\"ubkd\":\"Kib_push_show\"") && it.contains("\"jpaw\":\"install\"") } })

        manager.cancelAll()
        // A removal has its own limit: it posts the uninstall push.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")))
        idleUntil { shadowOf(manager).getNotification(NotifyHelper2.TYPE_302) != null }
        assertEquals(app.getString(R.string.notification_uninstall_description),
            shadowOf(manager).getNotification(NotifyHelper2.TYPE_302).extras.getString("android.title"))
    }
}
