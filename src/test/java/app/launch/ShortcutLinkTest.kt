/*
 * Seeds one bookmark, opens the bookmark page from the main window's menu and picks the row menu's
 * add-to-shortcut item, then checks the pinned shortcut's label. The shortcut's intent is replayed
 * into StartActivity, whose looper is advanced until it starts its next activity, and MainActivity
 * is built from that intent. The test's final check reads the active tab of TabManager, which is
 * shared process state, so it is reset before the test and again before the last window.
 */
package app.launch

import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performBlocking
import app.binding.BookmarkSearchBinding
import app.bookmark.BookmarkFolders
import app.bookmark.BookmarkMenuItemClickListener
import app.bookmark.ItemType
import app.browser.WebHistory
import app.dialog.MenuFragment
import app.screenshot.TabManager
import app.startup2.StartupManager
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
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
import java.time.Duration
import testing.idleUntil

/**
 * A bookmark's "add to home screen" (DeepLinkManager.createShortcut) pins a shortcut whose intent
 * starts the splash with the page; the splash hands it to the main window, which opens it in a tab.
 */
@RunWith(RobolectricTestRunner::class)
class ShortcutLinkTest {

    @Before
    fun noTabsNoBookmarks() {
        TabManager.reset()
        runBlocking(Dispatchers.IO) {
            // Emptying the bookmark table leaves the seeded item as the only row, which the
            // single() on the list's rows relies on.
            performBlocking(BrowserDB.getInstance(), false, true) { c -> c.prepare("DELETE FROM bookmark").use { it.step() } }
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A RecyclerView only creates child views after measure and layout, so each call lays it out
     * at a fixed 1080x1920 before reading its children.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun bookmarkShortcutOpensItsPageFromTheHomeScreen() {
        val url = "https://example.com/pinned"
        val item = WebHistory(StartupManager.getEnterRespId(), ItemType.URL, "Pinned page", url,
            BookmarkFolders.getFolderColor(AppContextHolder.getContext()), BookmarkFolders.currentFolder().id, null,
            System.currentTimeMillis())
        runBlocking(Dispatchers.IO) { BookmarkFolders.addItem(item) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.binding.bottomBar.ivMenu.performClick()
        idle()
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llBookmarks.performClick()
        val screen = Robolectric.buildActivity(BookmarkActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = screen.settings
        val list = (page.binding as BookmarkSearchBinding).recyclerview
        assertTrue(idleUntil { rows(list).isNotEmpty() })
        rows(list).single().performClick()
        idle()
        // The menu item is found by its label text rather than by a fixed position, so reordering
        // the menu does not break the test.
        val menu = page.loadingDialog!!.onItemSelected as BookmarkMenuItemClickListener
        menu(list, menu.items.indexOf(screen.getString(R.string.add_to_shortcut)))

        // single() fails if pinning produced no shortcut or more than one.
        val pinned = screen.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("Pinned page", pinned.shortLabel)
        val start = Robolectric.buildActivity(StartActivity::class.java, pinned.intent).setup().get()
        var next: android.content.Intent? = null
        // Polls at most 200 steps of 100 ms, about 20 seconds of looper time; once an intent is
        // found, the remaining iterations do nothing.
        repeat(200) {
            if (next != null) return@repeat
            shadowOf(start.mainLooper).idleFor(Duration.ofMillis(100))
            next = shadowOf(start).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        // Clearing tabs again means the active tab checked below comes only from the window built
        // from the shortcut's intent.
        TabManager.reset()
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
        idle()
        assertTrue(TabManager.activeTab!!.webView!!.url == url)
    }
}
