package com.ixvoro.quick.browser.ui.mine.login

import api.model.ApiClient
import api.model.OtherLoginRequest
import api.model.UserSession
import app.dialog2.CancelConfirmDialog
import app.launch.KeyValueStore
import app.screenshot.TabManager
import app.startup2.StartupManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
 * The account page's unregister: after its confirm the backend ends the account (sign/logout), the
 * session is cleared, a blank tab opens and the page closes.
 */
@RunWith(RobolectricTestRunner::class)
class SyncActivityTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun noTabs() {
        RuntimeEnvironment.getApplication()
        TabManager.reset()
    }

    @Test
    fun accountPageUnregisterEndsTheAccountAfterTheConfirm() {
        // The test's own call: an account signed in at the backend, kept as the login page keeps it.
        val session = runBlocking { ApiClient.service.otherLogin(OtherLoginRequest(1, "g-7", "id-token", "Bo", null)).first() }.data!!
        KeyValueStore.putValue(session, "ENTER_RESP_MODEL")
        val page = openAccountRow()
        assertEquals(SyncActivity::class.java.name, page.component!!.className)
        val sync = Robolectric.buildActivity(SyncActivity::class.java, page).setup().get()
        val tabs = TabManager.getTabs(false).size

        sync.binding.llUnregister.performClick()
        shadowOf(sync.mainLooper).idle()
        val confirm = sync.supportFragmentManager.fragments.filterIsInstance<CancelConfirmDialog>().single()
        // Its title (0x7f13055d) is the tab switcher's close-all title too: a text that fits both.
        assertEquals("Please confirm", confirm.binding.titleView.text.toString())
        confirm.binding.confirmButton.performClick()
        idleUntil { sync.isFinishing }
        assertEquals(true, sync.isFinishing)
        assertEquals(0, StartupManager.getEnterRespUserType())
        assertEquals("", (KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession).userToken)
        assertEquals(tabs + 1, TabManager.getTabs(false).size)
    }
}
