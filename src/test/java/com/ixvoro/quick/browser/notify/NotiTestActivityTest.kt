/*
 * Builds the push test screen with Robolectric, clicks the third child of its button row and waits
 * for the notification manager's shadow to hold a notification under id TYPE_306. It then checks
 * that the notification's title is the lucky string resource.
 */
package com.ixvoro.quick.browser.notify

import android.app.NotificationManager
import android.content.Context
import android.widget.Button
import app.binding.NotiTestBinding
import com.ixvoro.quick.browser.R
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil

/** The push test screen: its Lucky button has the dispatcher post the fortune push at once. */
@RunWith(RobolectricTestRunner::class)
class NotiTestActivityTest {

    @Test
    fun luckyButtonPostsTheFortunePush() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val screen = Robolectric.buildActivity(NotiTestActivity::class.java).setup().get()
        val buttons = (screen.binding as NotiTestBinding).llButtons
        (buttons.getChildAt(2) as Button).performClick()
        // Posting does not happen within the click, so the test polls until the notification
        // appears instead of reading the shadow at once, which could still be null.
        idleUntil { shadowOf(manager).getNotification(NotifyHelper2.TYPE_306) != null }
        val push = shadowOf(manager).getNotification(NotifyHelper2.TYPE_306)
        assertNotNull(push)
        // "android.title" is the key the platform uses for a notification's title in its extras.
        assertEquals(app.getString(R.string.lucky_phoemone), push.extras.getString("android.title"))
    }
}
