package com.ixvoro.quick.browser.ui.mine.login

import android.app.Activity
import android.view.View
import api.model.UserSession
import app.screenshot.TabManager
import app.launch.KeyValueStore
import app.startup2.StartupManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.ixvoro.quick.browser.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import testing.idleUntil
import testing.openAccountRow

/**
 * Google sign-in on the login page: the sign-in stand-in reports a cancel unless the test hands it
 * an account; with one, the app signs in at the local backend (sign/otherLogin), keeps the session
 * and opens the account page, whose log out clears the session and asks the backend for a new
 * anonymous one (StartupTask).
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun noSession() {
        RuntimeEnvironment.getApplication()
        KeyValueStore.remove("ENTER_RESP_MODEL")
        TabManager.reset()
    }

    @Test
    fun settingsAccountRowSignsInWithGoogleAndTheAccountPageLogsOut() {
        val login = openAccountRow()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        val google = activity.findViewById<View>(R.id.ll_login_google)

        // The user closes Google's account picker: no login, the loading dialog goes away.
        google.performClick()
        var picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1436, picker.requestCode)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        idleUntil { activity.binding3 == null }
        assertNull(activity.binding3)
        assertEquals(0, StartupManager.getEnterRespUserType())

        // The test's own call: the user picks this account.
        GoogleSignIn.handOver(GoogleSignInAccount("g-42", "id-token", "ann@example.com", "Ann", null))
        Thread.sleep(510)
        google.performClick()
        picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null)
        idleUntil { StartupManager.getEnterRespUserType() == 1 }
        assertEquals(1, StartupManager.getEnterRespUserType())
        val user = StartupManager.getEnterRespInfo()!!
        assertEquals("Ann", user.thirdAccountName)
        assertEquals("g-42", user.thirdAccountId)
        // The loading dialog is dismissed on the main thread after the session is stored.
        idleUntil { activity.binding3 == null }
        assertNull(activity.binding3)

        // The account page shows the account; log out clears the session.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(SyncActivity::class.java.name, page.component!!.className)
        val sync = Robolectric.buildActivity(SyncActivity::class.java, page).setup().get()
        assertEquals("Ann", sync.binding.tvSync.text.toString())
        val signedInId = StartupManager.getEnterRespId()
        sync.binding.llLogout.performClick()
        assertEquals(0, StartupManager.getEnterRespUserType())
        assertEquals("", (KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession).userToken)

        // StartupTask then asks the backend (app/install) for the logged-out user's new session.
        idleUntil { !(KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession).userToken.isNullOrEmpty() }
        assertEquals(0, StartupManager.getEnterRespUserType())
        assertNotEquals(signedInId, StartupManager.getEnterRespId())
    }
}
