package com.ixvoro.quick.browser.ui.mine.login

import android.app.Activity
import android.view.View
import app.launch.KeyValueStore
import app.startup2.StartupManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.ixvoro.quick.browser.R
import org.junit.Assert.assertEquals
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

/**
 * Google sign-in on the login page: the sign-in stand-in reports a cancel unless the test hands it
 * an account; with one, the app signs in at the local backend (sign/otherLogin) and keeps the session.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun noSession() {
        RuntimeEnvironment.getApplication()
        KeyValueStore.remove("ENTER_RESP_MODEL")
    }

    @Test
    fun googleAccountSignsInAtTheBackendAndTheSessionIsKept() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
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
        assertNull(activity.binding3)
    }
}
