/*
 * Robolectric tests that open a page through openShortcut, tap the bottom bar's menu button and
 * use one item of the menu sheet each. Each test checks the effect in a different place: the
 * started intents, TabManager, AdBlocker, the bookmark table or the browser's find bar. idle()
 * drains the main looper after a tap so fragment transactions commit and posted work runs. waitFor
 * polls instead when the result is written on a database thread.
 */
package app.dialog

import android.content.Intent
import android.os.Looper
import J4.FindResultListener
import adblock.AdBlocker
import android.view.View
import app.binding.BrowserBinding
import app.browser.ui.BrowserFragment
import app.dialog2.CancelConfirmDialog
import app.dialog2.ConfirmDialog
import app.screenshot.TabManager
import com.ixvoro.quick.browser.db.BrowserDB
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.openShortcut

/**
 * The bottom bar's menu button opens the menu sheet: its share item shares the tab's page, its
 * incognito switch keeps the pages visited next out of history, its ad-block switch asks before
 * turning on.
 */
@RunWith(RobolectricTestRunner::class)
class MenuSheetTest {

    /**
     * Clears the tab manager's shared state so each test starts with no tabs from an earlier one.
     */
    @Before
    fun noTabs() = TabManager.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun menuOpensFromTheBottomBarAndSharesThePage() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://example.com/menu-page"
        val main = openShortcut(url)

        main.binding.bottomBar.ivMenu.performClick()
        idle()
        val menu = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()

        menu.binding.llShare.performClick()
        idle()
        // Robolectric records activities started from the app, so the next one is the chooser that
        // the share item launched.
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
        val url = "https://example.com/private-page"
        val main = openShortcut(url)
        main.binding.bottomBar.ivMenu.performClick()
        idle()
        val menu = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        // The box is read before the tap, so the checks after it show the tap turned incognito on.
        assertFalse(menu.binding.cbIncognito.isChecked)

        // The mode and the box change at once on the tap; no looper run is needed before the
        // checks.
        menu.binding.llNotrace.performClick()
        assertTrue(TabManager.incognitoMode)
        assertTrue(menu.binding.cbIncognito.isChecked)
        // A page titled in the tab is not made a history item.
        val host = TabManager.activeTab!!
        host.chromeClient.onReceivedTitle(host.webView!!, "Private page")
        assertNull(host.chromeClient.lastHistoryItem)
    }

    @Test
    fun adBlockSwitchAsksBeforeTurningOnAndCancelPutsItBack() {
        val app = RuntimeEnvironment.getApplication()
        // AdBlocker.enabled is static state that other tests may leave on, so it is set off before
        // the first assertion depends on it.
        AdBlocker.enabled = false
        val main = openShortcut("https://example.com/ads")
        main.binding.bottomBar.ivMenu.performClick()
        idle()
        val menu = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        // Looks the dialog up afresh on each call, since each tap on the item opens a new one.
        fun question() = main.supportFragmentManager.fragments.filterIsInstance<ConfirmDialog>().single()
        assertFalse(menu.binding.cbAdBlock.isChecked)

        // Cancel (the sheet's first button) puts the switch back off.
        menu.binding.llAdBlock.performClick()
        idle()
        question().binding.confirmButton.performClick()
        idle()
        assertFalse(menu.binding.cbAdBlock.isChecked)
        assertFalse(AdBlocker.enabled)

        // Turn on (the second button) keeps it on, says so and reloads the page.
        Thread.sleep(510)
        menu.binding.llAdBlock.performClick()
        idle()
        question().binding.cancelButton.performClick()
        idle()
        assertTrue(menu.binding.cbAdBlock.isChecked)
        assertTrue(AdBlocker.enabled)
        // The toast shown on turning on is the split_setting_tip string.
        assertEquals(app.getString(com.ixvoro.quick.browser.R.string.split_setting_tip), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Polls up to 300 times with 50 ms sleeps, about 15 seconds, running the main looper each
     * round; it returns quietly on timeout, so callers assert afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        for (wait in 0 until 300) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun addBookmarkItemSavesThePageAndRemovesItAfterTheQuestion() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://example.com/bookmarked-page"
        val main = openShortcut(url)
        val bookmarks = BrowserDB.getInstance().getBookmarkDao()
        // Reads the page's bookmark on an IO thread and blocks until it returns; null means no
        // bookmark for the URL.
        fun saved() = runBlocking(Dispatchers.IO) { bookmarks.findByUrl(url) }
        fun openMenu(): MenuFragment {
            // The bar's button takes one click per 500 ms (DebouncedClickListener).
            Thread.sleep(510)
            main.binding.bottomBar.ivMenu.performClick()
            idle()
            return main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        }

        openMenu().binding.llAddBookmark.performClick()
        waitFor { saved() != null }
        assertNotNull(saved())

        // Now the menu finds the page's bookmark, and the same item asks before removing it.
        val menu = openMenu()
        // The menu looks the page's bookmark up after it opens, so the test waits for
        // menu.bookmark before reading the item's title.
        waitFor { menu.bookmark != null }
        // With a bookmark found, the same item's title shows the remove4 string.
        assertEquals(app.getString(com.ixvoro.quick.browser.R.string.remove4), menu.binding.title.text.toString())
        menu.binding.llAddBookmark.performClick()
        idle()
        val question = main.supportFragmentManager.fragments.filterIsInstance<CancelConfirmDialog>().single()
        // Here confirmButton is the choice that removes the bookmark, as the wait for an empty
        // lookup shows.
        question.binding.confirmButton.performClick()
        waitFor { saved() == null }
        assertNull(saved())
    }

    @Test
    fun findItemOpensTheFindBarThatCountsThePageMatchesAndCloses() {
        val main = openShortcut("https://example.com/find")
        main.binding.bottomBar.ivMenu.performClick()
        idle()
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llFind.performClick()
        idle()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        // The fragment's binding is cast to BrowserBinding to reach the page search bar.
        val bar = (browser.binding as BrowserBinding).pageSearchBar
        assertEquals(View.VISIBLE, bar.visibility)

        bar.binding.edtContent.setText("example")
        // Typing alone leaves the count at 0/0; matches come only from the WebView's find
        // callback, called by hand below.
        assertEquals("0/0", bar.binding.tvCount.text.toString())
        // The WebView reports its matches to the tab's find listener: the first of three.
        val host = TabManager.activeTab!!
        // The active match index is zero-based: index 0 of 3 matches shows as 1/3.
        FindResultListener(host).onFindResultReceived(0, 3, true)
        assertEquals("1/3", bar.binding.tvCount.text.toString())

        // Close hides the bar and empties its text.
        bar.binding.ivClose.performClick()
        idle()
        assertEquals(View.GONE, bar.visibility)
        assertEquals("", bar.binding.edtContent.text.toString())
    }
}
