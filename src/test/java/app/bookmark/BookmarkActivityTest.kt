package app.bookmark

import app.dialog.MenuFragment
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performBlocking
import app.binding.ActivityCreateFolderBinding
import app.binding.BookmarkBinding
import app.binding.BookmarkSearchBinding
import app.binding.SelectBookmarkFolderBinding
import app.browser.WebHistory
import app.browser.ui.BrowserFragment
import app.dialog2.CancelConfirmDialog
import app.screenshot.TabManager
import app.startup2.StartupManager
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.torvibex.BookmarkActivity
import com.ixvoro.quick.browser.ui.torvibex.bookmark.BookmarkCreateActivity
import com.ixvoro.quick.browser.ui.torvibex.bookmark.CreateBookmarkFolderActivity
import com.ixvoro.quick.browser.ui.torvibex.bookmark.SelectBookmarkFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import navigation.NavigationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.idleUntil

/**
 * The bookmarks page of BookmarkActivity, opened as the menu opens it: a bookmark saved as the
 * menu's add saves it is listed, a new folder is made, the bookmark is selected and moved into it,
 * the folder opens on a tap and back goes up again, and the bookmark's "open" opens it in the tab.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarkActivityTest {

    @Before
    fun noTabsNoBookmarks() {
        TabManager.reset()
        runBlocking(Dispatchers.IO) {
            performBlocking(BrowserDB.getInstance(), false, true) { c -> c.prepare("DELETE FROM bookmark").use { it.step() } }
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the background work (database on IO) land, then runs the main looper. */
    private fun until(check: () -> Boolean) {
        assertTrue("timed out", idleUntil(done = check))
    }

    private fun titles(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_title).text.toString() }
    }

    private fun row(list: RecyclerView, title: String): View =
        titles(list).let { 0 until list.childCount }.map { list.getChildAt(it) }.first { it.findViewById<android.widget.TextView>(R.id.tv_title).text == title }

    @Test
    fun bookmarkIsListedMovedToANewFolderAndOpened() {
        val url = "https://example.com/saved"
        // Saved as the menu's add does (BookmarkFolders.addItem into the current folder).
        val item = WebHistory(StartupManager.getEnterRespId(), ItemType.URL, "Saved page", url,
            BookmarkFolders.getFolderColor(AppContextHolder.getContext()), BookmarkFolders.currentFolder().id, null,
            System.currentTimeMillis())
        runBlocking(Dispatchers.IO) { BookmarkFolders.addItem(item) }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.binding.bottomBar.ivMenu.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llBookmarks.performClick()
        val started = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(BookmarkActivity::class.java, started).setup().get()
        val page = screen.settings
        val list = (page.binding as BookmarkSearchBinding).recyclerview
        until { titles(list) == listOf("Saved page") }

        // New folder: the title bar's add opens the folder screen, whose save stores the folder.
        screen.binding.ivAdd.performClick()
        val folderIntent = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CreateBookmarkFolderActivity::class.java.name, folderIntent.intent.component!!.className)
        val create = Robolectric.buildActivity(CreateBookmarkFolderActivity::class.java, folderIntent.intent).setup().get()
        create.binding.edtName.setText("Reading")
        create.binding.btnSave.performClick()
        until { create.isFinishing }
        shadowOf(screen).receiveResult(folderIntent.intent, Activity.RESULT_OK, null)
        until { titles(list).sorted() == listOf("Reading", "Saved page") }

        // Select the bookmark (its menu's "Select") and move it: the picker lists the folders.
        row(list, "Saved page").performClick()
        idle()
        val menu = page.loadingDialog!!.onItemSelected as BookmarkMenuItemClickListener
        menu(list, menu.items.indexOf(screen.getString(R.string.select)))
        assertEquals(View.VISIBLE, screen.binding.clEdtBom.visibility)
        screen.binding.tvMove.performClick()
        val pickIntent = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SelectBookmarkFolderActivity::class.java, pickIntent.intent).setup().get()
        val folders = (picker.binding as SelectBookmarkFolderBinding).rvFolders
        until { titles(folders).contains("Reading") }
        row(folders, "Reading").performClick()
        until { picker.isFinishing }
        shadowOf(screen).receiveResult(pickIntent.intent, Activity.RESULT_OK, null)
        until { titles(list) == listOf("Reading") }
        screen.binding.tvEdtCancel.performClick()

        // The folder opens on a tap and holds the bookmark; back goes up to the root again.
        row(list, "Reading").performClick()
        until { titles(list) == listOf("Saved page") }
        screen.onBackPressed()
        until { titles(list) == listOf("Reading") }
        assertTrue(!screen.isFinishing)

        // The bookmark's menu "open" opens it in the browser tab and the screen closes.
        row(list, "Reading").performClick()
        until { titles(list) == listOf("Saved page") }
        row(list, "Saved page").performClick()
        idle()
        val open = page.loadingDialog!!.onItemSelected as BookmarkMenuItemClickListener
        open(list, open.items.indexOf(screen.getString(R.string.open_in_new_tab)))
        idle()
        assertTrue(screen.isFinishing)
        assertTrue(TabManager.currentFragment is BrowserFragment)
    }

    @Test
    fun editRefusesAnEmptyNameSearchFindsTheRenamedBookmarkAndItsMenuAddsItToTheTopSites() {
        val item = WebHistory(StartupManager.getEnterRespId(), ItemType.URL, "Old name", "https://example.com/old",
            BookmarkFolders.getFolderColor(AppContextHolder.getContext()), "0", null, System.currentTimeMillis())
        runBlocking(Dispatchers.IO) { BookmarkFolders.addItem(item) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.binding.bottomBar.ivMenu.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llBookmarks.performClick()
        val screen = Robolectric.buildActivity(BookmarkActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = screen.settings
        val list = (page.binding as BookmarkSearchBinding).recyclerview
        until { titles(list) == listOf("Old name") }

        // The row menu's "Edit" opens the edit screen with the bookmark.
        row(list, "Old name").performClick()
        idle()
        val menu = page.loadingDialog!!.onItemSelected as BookmarkMenuItemClickListener
        menu(list, menu.items.indexOf(screen.getString(R.string.edit_bookmark)))
        val editIntent = shadowOf(screen).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(BookmarkCreateActivity::class.java, editIntent.intent).setup().get()
        val binding = edit.binding
        assertEquals("Old name", binding.edtName.text.toString())
        // An empty name is refused: Save is off and a click stores nothing.
        binding.edtName.setText("  ")
        assertTrue(!binding.btnSave.isEnabled)
        binding.btnSave.performClick()
        idle()
        assertTrue(!edit.isFinishing)
        // (past the 500 ms in which a second click on the button is dropped)
        Thread.sleep(600)
        binding.edtName.setText("Renamed")
        binding.btnSave.performClick()
        until { edit.isFinishing }
        shadowOf(screen).receiveResult(editIntent.intent, Activity.RESULT_OK, null)
        until { titles(list) == listOf("Renamed") }

        // Search: typed text lists the matching bookmarks.
        (page.binding as BookmarkSearchBinding).edtSearch.setText("renam")
        until { titles(list) == listOf("Renamed") && page.viewModel.state.value!!.isSearching }
        (page.binding as BookmarkSearchBinding).edtSearch.setText("nothing like it")
        until { page.viewModel.state.value!!.bookmarks.isEmpty() }
        assertEquals(View.VISIBLE, (page.binding as BookmarkSearchBinding).clSearchEmpty.visibility)

        // The row menu's "Add to top sites" puts the bookmark in the home page's speed dial.
        (page.binding as BookmarkSearchBinding).edtSearch.setText("")
        until { titles(list) == listOf("Renamed") }
        row(list, "Renamed").performClick()
        idle()
        val add = page.loadingDialog!!.onItemSelected as BookmarkMenuItemClickListener
        add(list, add.items.indexOf(screen.getString(R.string.add_to_top_sites)))
        until { NavigationManager.navigations.any { it.subtitle == "Renamed" && it.summary == "https://example.com/old" } }
    }

    @Test
    fun selectedBookmarksAreDeletedAfterTheQuestion() {
        for (name in listOf("First", "Second")) {
            runBlocking(Dispatchers.IO) { BookmarkFolders.addItem(WebHistory(StartupManager.getEnterRespId(), ItemType.URL, name,
                "https://example.com/$name", BookmarkFolders.getFolderColor(AppContextHolder.getContext()), "0", null, System.currentTimeMillis())) }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.binding.bottomBar.ivMenu.performClick()
        idle()
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llBookmarks.performClick()
        val screen = Robolectric.buildActivity(BookmarkActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = screen.settings
        val list = (page.binding as BookmarkSearchBinding).recyclerview
        until { titles(list).sorted() == listOf("First", "Second") }

        // The first row's menu "Select" starts the selection with it; a tap adds the second.
        row(list, "First").performClick()
        idle()
        val menu = page.loadingDialog!!.onItemSelected as BookmarkMenuItemClickListener
        menu(list, menu.items.indexOf(screen.getString(R.string.select)))
        row(list, "Second").performClick()
        // The edit bar's delete asks first; confirming removes both.
        screen.binding.tvDelete.performClick()
        idle()
        page.parentFragmentManager.fragments.filterIsInstance<CancelConfirmDialog>().single().binding.confirmButton.performClick()
        until { titles(list).isEmpty() && runBlocking(Dispatchers.IO) { BrowserDB.getInstance().getBookmarkDao().getBookmarks("0") }.isEmpty() }
    }
}
