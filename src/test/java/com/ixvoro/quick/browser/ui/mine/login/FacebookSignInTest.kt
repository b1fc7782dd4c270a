package com.ixvoro.quick.browser.ui.mine.login

import android.net.Uri
import android.view.View
import app.launch.KeyValueStore
import app.screenshot.TabManager
import app.startup2.StartupManager
import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.login.widget.LoginButton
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
import testing.openAccountRow

/**
 * Facebook sign-in on the login page: the sign-in stand-in reports a cancel unless the test hands
 * it an account; with one, the app signs in at the local backend (sign/otherLogin, account type 2)
 * and opens the account page.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookSignInTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun noSession() {
        RuntimeEnvironment.getApplication()
        KeyValueStore.remove("ENTER_RESP_MODEL")
        TabManager.reset()
    }

    @Test
    fun facebookRowSignsInWithTheAccountHandedToTheStandIn() {
        val page = Robolectric.buildActivity(LoginActivity::class.java, openAccountRow()).setup()
        val activity = page.get()
        val facebook = activity.findViewById<View>(R.id.ll_login_facebook)

        // The user closes Facebook's sign-in: no login.
        facebook.performClick()
        shadowOf(activity.mainLooper).idle()
        assertEquals(0, StartupManager.getEnterRespUserType())

        // The test's own call: the user signs in with this account.
        LoginButton.handOver(AccessToken("fb-token", "fb-9"), Profile("Cy", Uri.parse("https://example.com/cy.png")))
        Thread.sleep(510)
        facebook.performClick()
        // The session is saved off the main thread; the account page opens after it, on the main one.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(2, StartupManager.getEnterRespUserType())
        assertEquals("Cy", StartupManager.getEnterRespInfo()!!.thirdAccountName)
        assertEquals("fb-9", StartupManager.getEnterRespInfo()!!.thirdAccountId)
        assertEquals(SyncActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Closing the page releases the helper's button and profile tracker.
        val helper = activity.viewModel.facebookLogin!!
        page.destroy()
        assertNull(helper.loginButton)
        assertNull(helper.profileTracker)
    }
}
