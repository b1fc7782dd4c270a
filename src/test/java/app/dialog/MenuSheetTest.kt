package app.dialog

import android.content.Intent
import android.os.Looper
import app.dialog2.CancelConfirmDialog
import app.screenshot.TabManager
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The bottom bar's menu button opens the menu sheet: its share item shares the tab's page, its
 * incognito switch keeps the pages visited next out of history.
 */
@RunWith(RobolectricTestRunner::class)
class MenuSheetTest {

    @Before
    fun noTabs() = TabManager.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun menuOpensFromTheBottomBarAndSharesThePage() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://example.com/menu-page"
        val main = Robolectric.buildActivity(
            MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("SHORTCUT_URL", url)
        ).setup().get()
        idle()

        main.binding.bottomBar.ivMenu.performClick()
        idle()
        val menu = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()

        menu.binding.llShare.performClick()
        idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT))
        // The item closes the sheet.
        assertFalse(main.supportFragmentManager.fragments.any { it is MenuFragment })
    }

    @Test
    fun incognitoItemKeepsThePagesOutOfHistory() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://example.com/private-page"
        val main = Robolectric.buildActivity(
            MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("SHORTCUT_URL", url)
        ).setup().get()
        idle()
        main.binding.bottomBar.ivMenu.performClick()
        idle()
        val menu = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        assertFalse(menu.binding.cbIncognito.isChecked)

        menu.binding.llNotrace.performClick()
        assertTrue(TabManager.incognitoMode)
        assertTrue(menu.binding.cbIncognito.isChecked)
        // A page titled in the tab is not made a history item.
        val host = TabManager.activeTab!!
        host.chromeClient.onReceivedTitle(host.webView!!, "Private page")
        assertNull(host.chromeClient.lastHistoryItem)
    }

    private fun waitFor(done: () -> Boolean) {
        for (wait in 0 until 100) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun addBookmarkItemSavesThePageAndRemovesItAfterTheQuestion() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://example.com/bookmarked-page"
        val main = Robolectric.buildActivity(
            MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("SHORTCUT_URL", url)
        ).setup().get()
        idle()
        val bookmarks = BrowserDB.getInstance().getBookmarkDao()
        fun saved() = runBlocking(Dispatchers.IO) { bookmarks.findByUrl(url) }
        fun openMenu(): MenuFragment {
            main.binding.bottomBar.ivMenu.performClick()
            idle()
            return main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        }

        openMenu().binding.llAddBookmark.performClick()
        waitFor { saved() != null }
        assertNotNull(saved())

        // Now the menu finds the page's bookmark, and the same item asks before removing it.
        val menu = openMenu()
        waitFor { menu.bookmark != null }
        assertEquals(app.getString(com.ixvoro.quick.browser.R.string.remove4), menu.binding.title.text.toString())
        menu.binding.llAddBookmark.performClick()
        idle()
        val question = main.supportFragmentManager.fragments.filterIsInstance<CancelConfirmDialog>().single()
        question.binding.confirmButton.performClick()
        waitFor { saved() == null }
        assertNull(saved())
    }
}
