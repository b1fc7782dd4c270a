/*
 * Checks two things in one start. First, the start-up's token fetch must leave
 * FirebaseCMService.syncJob set, clear the NEED_UP_FCM_TOKEN flag and put the FirebaseMessaging
 * token on the user of the stored session. Second, a message intent given to the service must post
 * the notification it names. The backend rule answers the start-up's requests.
 */
package com.ixvoro.quick.browser.notify.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import api.model.UserSession
import app.launch.KeyValueStore
import app.startup2.StartupManager
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import testing.idleUntil

/**
 * The start-up's token fetch (MultiHandler 26) uploads the push token to the local backend, where
 * the session's user keeps it; a message to the push service posts the push it names.
 */
@RunWith(RobolectricTestRunner::class)
class FirebaseCMServiceTest {
    @get:Rule
    val backend = LocalBackend()

    @Test
    fun theStartUploadsTheTokenAndAMessagePostsItsPush() {
        val app = RuntimeEnvironment.getApplication()
        // The refresh below comes only after the token job exists.
        assertTrue(idleUntil { FirebaseCMService.syncJob != null })
        runBlocking(Dispatchers.IO) { StartupManager.refreshIfStale(true) }
        // The flag is cleared once the upload has gone through, so an empty or missing value marks
        // the upload as done.
        assertTrue(idleUntil { KeyValueStore.getString("NEED_UP_FCM_TOKEN", "").isNullOrEmpty() })
        // A second refresh, after the upload, so that the session read below already carries the
        // token.
        runBlocking(Dispatchers.IO) { StartupManager.refreshIfStale(true) }
        val session = KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession
        assertEquals(FirebaseMessaging.getInstance().token.result, session.user?.fcmToken)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The type goes in as a string extra, not an int.
        val message = Intent().putExtra("KEY_NOTIFY_TYPE", NotifyHelper2.TYPE_BOOST_HOME.toString())
        Robolectric.buildService(FirebaseCMService::class.java, message).create().startCommand(0, 1)
        // A TYPE_BOOST_HOME message is expected to post under id TYPE_307, an id other than the
        // type sent.
        assertTrue(idleUntil { shadowOf(manager).getNotification(NotifyHelper2.TYPE_307) != null })
    }
}
