package com.ixvoro.quick.browser.notify

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.binding.BrowserBinding
import app.browser.ui.BrowserFragment
import app.launch.KeyValueStore
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.ixvoro.quick.browser.ui.task.TaskActivity
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.grantAllFilesAccess
import java.time.Duration

/**
 * The toolbar notification: the process screen posts it once it has settled; its boost and clean buttons start StartActivity, which opens the process
 * screen or the cleaner; once
 * the user closes it, it stays away for the code's 24 hours.
 */
@RunWith(RobolectricTestRunner::class)
class ToolbarNotificationTest {

    private fun idle(seconds: Long) {
        for (i in 0 until seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    @Test
    fun mainWindowPostsItASecondAfterItOpens() {
        TabManager.reset()
        // The other test closes it, which keeps it away for 24 hours in the shared store.
        KeyValueStore.remove("KEY_LAST_CLOSE_STATIC_NOTIFY")
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(2)
        assertEquals("service", shadowOf(manager).getNotification(NotifyHelper2.STAY_NOTIFY_ID)?.channelId)
    }

    @Test
    fun processScreenPostsItAndItsBoostButtonOpensTheProcessScreen() {
        TabManager.reset()
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The home page's Booster tool opens the process screen, which posts it after a moment.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = home.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        (browser.binding as BrowserBinding).webHomeView.headerBinding.clItem1.performClick()
        Robolectric.buildActivity(TaskActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        idle(2)

        val notification = shadowOf(manager).getNotification(NotifyHelper2.STAY_NOTIFY_ID)
        assertNotNull(notification)
        assertEquals("service", notification.channelId)
        val views = notification.contentView.apply(app, FrameLayout(app))
        assertEquals(app.getString(R.string.process), views.findViewById<TextView>(R.id.tv_process).text.toString())

        shadowOf(app).clearNextStartedActivities()
        views.findViewById<View>(R.id.ll_process).performClick()
        val start = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, start.component?.className)
        assertEquals(NotifyHelper2.TYPE_PROCESS, start.getIntExtra("KEY_NOTIFY_TYPE", 0))
        val splash = Robolectric.buildActivity(StartActivity::class.java, start).setup().get()
        var next: Intent? = null
        repeat(200) {
            if (next == null) {
                shadowOf(splash.mainLooper).idleFor(Duration.ofMillis(100))
                next = shadowOf(splash).nextStartedActivity
            }
        }
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val task = shadowOf(main).nextStartedActivity
        assertEquals(TaskActivity::class.java.name, task.component?.className)

        // Its clean button opens the cleaner the same way: StartActivity, then the main window,
        // which asks for storage access (granted here) and opens the junk scan.
        grantAllFilesAccess()
        views.findViewById<View>(R.id.ll_clean).performClick()
        val clean = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, clean.component?.className)
        assertEquals(NotifyHelper2.TYPE_CLEAN, clean.getIntExtra("KEY_NOTIFY_TYPE", 0))
        val splash2 = Robolectric.buildActivity(StartActivity::class.java, clean).setup().get()
        next = null
        repeat(200) {
            if (next == null) {
                shadowOf(splash2.mainLooper).idleFor(Duration.ofMillis(100))
                next = shadowOf(splash2).nextStartedActivity
            }
        }
        val main2 = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(GarbageActivity::class.java.name, shadowOf(main2).nextStartedActivity.component?.className)

        // The user swipes it away: its delete intent reaches NotifyCleanReceiver, and the process
        // screen that the button opened posts nothing.
        notification.deleteIntent.send()
        idle(1)
        manager.cancel(NotifyHelper2.STAY_NOTIFY_ID)
        Robolectric.buildActivity(TaskActivity::class.java, task).setup()
        idle(2)
        assertNull(shadowOf(manager).getNotification(NotifyHelper2.STAY_NOTIFY_ID))
    }
}
