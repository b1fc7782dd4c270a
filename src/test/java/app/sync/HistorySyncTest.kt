/*
 * Drives one sync round trip through real screens against the LocalBackend server. A Google
 * sign-in on LoginActivity creates the session, a bookmark is added from MainActivity's menu
 * sheet, and another is posted straight to the server through ApiClient. Sync now on SyncActivity
 * then runs HistorySyncManager until its job clears. The session must exist before either bookmark
 * is made, and the account page's intent is the one the login starts.
 */
package app.sync

import android.app.Activity
import android.content.Intent
import android.view.View
import android.os.Looper
import api.model.ApiClient
import api.model.PagedTimeRequest
import api.model.ResourceItem
import api.model.TimedArticleList
import app.dialog.MenuFragment
import app.launch.KeyValueStore
import app.screenshot.TabManager
import app.startup2.StartupManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.mine.login.LoginActivity
import com.ixvoro.quick.browser.ui.mine.login.SyncActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
 * Sync now on the account page: with an account handed to the sign-in stand-in, a bookmark made on
 * the device reaches the local server, and one the server keeps for the user arrives in BrowserDB.
 */
@RunWith(RobolectricTestRunner::class)
class HistorySyncTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun noSession() {
        RuntimeEnvironment.getApplication()
        // Removing the stored enter response starts the test with no session, so the sign-in has
        // to create one.
        KeyValueStore.remove("ENTER_RESP_MODEL")
        // TabManager is app-wide; resetting it keeps tabs from earlier tests out of the
        // MainActivity built below.
        TabManager.reset()
    }

    @Test
    fun syncNowSendsTheDevicesBookmarkAndFetchesTheServersOne() {
        val app = RuntimeEnvironment.getApplication()
        // The account is handed over before the tap, so the picker's result below can return it.
        GoogleSignIn.handOver(GoogleSignInAccount("g-7", "id-token", "bo@example.com", "Bo", null))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.ll_login_google).performClick()
        // The tap started an activity for result; feeding back RESULT_OK with no data lets the
        // sign-in go on.
        val picker = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, null)
        assertTrue(idleUntil { StartupManager.getEnterRespUserType() == 1 })
        // The session is saved off the main thread; the account page opens after it, on the main one.
        assertTrue(idleUntil { shadowOf(login).peekNextStartedActivity() != null })
        val accountPage = shadowOf(login).nextStartedActivity

        // The user bookmarks a page from the menu sheet.
        val page = "https://example.com/synced-page"
        // The SHORTCUT_URL extra loads the page in the active tab, which gives the menu's
        // add-bookmark a page to save.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("SHORTCUT_URL", page)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.binding.bottomBar.ivMenu.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llAddBookmark.performClick()
        val bookmarks = BrowserDB.getInstance().getBookmarkDao()
        // findByUrl runs on Dispatchers.IO inside runBlocking, so the database read stays off the
        // main thread.
        fun saved(address: String) = runBlocking(Dispatchers.IO) { bookmarks.findByUrl(address) }
        assertTrue(idleUntil { saved(page) != null })

        // Another device of the same user has saved a bookmark at the server.
        val elsewhere = ResourceItem().apply {
            uuid = "other-device-1"; name = "Elsewhere"; url = "https://example.org/elsewhere"; parentId = "0"
            createTime = System.currentTimeMillis(); updateTime = System.currentTimeMillis()
        }
        val sent = TimedArticleList().apply { list = arrayListOf(elsewhere) }
        // Code 0 shows that the server accepted the bookmark for this session's user before the
        // sync runs.
        assertEquals(0, ApiClient.service().addBookmarkRx(sent).execute().body()!!.code)

        val sync = Robolectric.buildActivity(SyncActivity::class.java, accountPage).setup().get()
        sync.binding.llSync.performClick()
        // syncJob is set once the click returns and is cleared when the sync ends, so null
        // afterwards marks completion.
        assertNotNull(HistorySyncManager.syncJob)
        assertTrue(idleUntil { HistorySyncManager.syncJob == null })

        assertEquals("Elsewhere", saved("https://example.org/elsewhere")!!.name)
        // Page request (0L, 1) reads the server's bookmark sets, and the device's page must be
        // among them.
        val atServer = ApiClient.service().fetchBookmarksV2Rx(PagedTimeRequest(0L, 1)).execute().body()!!.data!!.sets!!
        assertTrue(atServer.any { it.url == page })
    }
}
