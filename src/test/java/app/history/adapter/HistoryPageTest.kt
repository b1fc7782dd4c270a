package app.history.adapter

import app.dialog.MenuFragment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.room.util.performBlocking
import app.binding.HistoryBinding
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.torvibex.BookmarkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.bookmark.BookmarkFolders
import app.bookmark.ItemType
import app.browser.WebHistory
import app.startup2.StartupManager
import app.util2.AppContextHolder
import testing.openShortcut
import testing.idleUntil

/**
 * The history page of BookmarkActivity, opened as the menu's history item opens it: the pages visited
 * in the tab are listed under their day, one is deleted from its row's menu, the other found by search,
 * and the title bar's clear (after its confirm) empties it.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryPageTest {

    @Before
    fun noTabs() {
        TabManager.reset()
        // A fresh database for each test: the visits of one don't count in another.
        BrowserDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun until(check: () -> Boolean) {
        assertTrue("timed out", idleUntil(done = check))
    }

    private fun storedVisits(): Int = runBlocking(Dispatchers.IO) {
        performBlocking(BrowserDB.getInstance(), true, false) { connection ->
            connection.prepare("SELECT count(*) FROM webhistory").use { q -> q.step(); q.getLong(0).toInt() }
        }
    }

    @Test
    fun visitedPageIsListedUnderItsDayFoundBySearchAndClearEmptiesIt() {
        val url = "https://example.com/visited"
        val main = openShortcut(url)
        // The tab records the visit as the WebView reports the page.
        val host = TabManager.activeTab!!
        host.webViewClient.onPageStarted(host.webView!!, url, null)
        host.chromeClient.onReceivedTitle(host.webView!!, "Visited page")
        host.webViewClient.onPageFinished(host.webView!!, url)
        until { storedVisits() == 1 }
        val other = "https://example.com/other"
        host.webView!!.loadUrl(other)
        host.webViewClient.onPageStarted(host.webView!!, other, null)
        host.chromeClient.onReceivedTitle(host.webView!!, "Other page")
        host.webViewClient.onPageFinished(host.webView!!, other)
        until { storedVisits() == 2 }

        main.binding.bottomBar.ivMenu.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llHistory.performClick()
        val screen = Robolectric.buildActivity(BookmarkActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = screen.helperLazy.value
        val binding = page.binding as HistoryBinding
        val list = binding.recyclerview
        fun rows(): List<String> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { i ->
                val row = list.getChildAt(i)
                (row.findViewById<TextView>(R.id.tv_history_page) ?: row.findViewById(R.id.tv_title)).text.toString()
            }
        }
        // Delete one: a tap on a row opens its menu, whose first item deletes it.
        until { rows().size == 3 }
        list.getChildAt(rows().indexOf("Other page")).performClick()
        until { page.popupMenu != null }
        page.popupMenu!!.onItemSelected!!(list, 0)
        // The page, then the header of its day (today).
        until { rows().size == 2 }
        assertEquals("Visited page", rows()[0])
        assertEquals(screen.getString(R.string.today), rows()[1])

        // Search: another word finds nothing, a word of the title finds the page.
        binding.edtSearch.setText("nomatch")
        assertEquals(View.VISIBLE, binding.clSearchEmpty.visibility)
        until { rows().isEmpty() }
        binding.edtSearch.setText("visited")
        assertEquals(View.GONE, binding.clSearchEmpty.visibility)
        until { rows().size == 2 }
        assertEquals("Visited page", rows()[0])

        // Clear: the title bar's delete asks first; confirming empties the list and the table.
        screen.binding.ivDelete.performClick()
        idle()
        (page.dialog as app.dialog2.CancelConfirmDialog).binding.confirmButton.performClick()
        until { storedVisits() == 0 }
        assertEquals(View.VISIBLE, binding.clHistoryEmpty.visibility)
        assertEquals(View.GONE, binding.recyclerview.visibility)
        assertEquals(0, page.historyAdapter.items.size)
    }

    /** Visits url in a tab, opens the history page from the menu and picks the row menu's second item (bookmark). */
    private fun bookmarkFromHistoryRow(url: String, title: String): BookmarkActivity {
        val main = openShortcut(url)
        val host = TabManager.activeTab!!
        host.webViewClient.onPageStarted(host.webView!!, url, null)
        host.chromeClient.onReceivedTitle(host.webView!!, title)
        host.webViewClient.onPageFinished(host.webView!!, url)
        until { storedVisits() == 1 }

        main.binding.bottomBar.ivMenu.performClick()
        idle()
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llHistory.performClick()
        val screen = Robolectric.buildActivity(BookmarkActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = screen.helperLazy.value
        val list = (page.binding as HistoryBinding).recyclerview
        until {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.childCount == 2
        }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_history_page) != null }.performClick()
        until { page.popupMenu != null }
        // The menu's second item looks the page up among the bookmarks (the view model's loadRecord).
        page.popupMenu!!.onItemSelected!!(list, 1)
        return screen
    }

    private fun bookmarkOf(url: String): WebHistory? =
        runBlocking(Dispatchers.IO) { BrowserDB.getInstance().getBookmarkDao().findByUrl(url) }

    @Test
    fun bookmarkingAPageThatIsABookmarkAlreadyOnlySaysSo() {
        val url = "https://example.com/kept"
        runBlocking(Dispatchers.IO) {
            BookmarkFolders.addItem(WebHistory(StartupManager.getEnterRespId(), ItemType.URL, "Kept page", url,
                BookmarkFolders.getFolderColor(AppContextHolder.getContext()), BookmarkFolders.currentFolder().id, null,
                System.currentTimeMillis()))
        }
        val screen = bookmarkFromHistoryRow(url, "Kept page")
        until { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.already_bookmarked) }
    }

    @Test
    fun bookmarkingAPageFromItsHistoryRowSavesItInTheRootFolder() {
        val url = "https://example.com/new"
        bookmarkFromHistoryRow(url, "New page")
        until { bookmarkOf(url) != null }
        val saved = bookmarkOf(url)!!
        assertEquals("New page", saved.name)
        assertEquals(BookmarkFolders.currentFolder().id, saved.parentId)
        assertEquals(StartupManager.getEnterRespId(), saved.uin)
    }
}
