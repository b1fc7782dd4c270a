/*
 * Tests NavigationManager's custom sites against a Room database on disk. Each test starts from a
 * deleted database file, a fresh BrowserDB singleton and an empty in-memory list. Sites are added
 * through the callback-based add call and saved, and the rows are read back on a worker thread.
 * Every wait goes through awaitMain, because results only arrive once the main looper runs.
 */
package navigation

import android.os.Looper
import app.browser.CardItem
import com.ixvoro.quick.browser.db.BrowserDB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationManagerTest {

    /**
     * Closes and clears BrowserDB's private static instance through reflection. The next
     * getInstance then opens a new database instead of one left over from an earlier test.
     */
    private fun resetDb() {
        val field = BrowserDB::class.java.getDeclaredField("instance")
        field.isAccessible = true
        (field.get(null) as BrowserDB?)?.close()
        field.set(null, null)
    }

    @Before
    fun setUp() {
        RuntimeEnvironment.getApplication()
        resetDb()
        // The file is deleted after resetDb has closed the instance, so no open connection still
        // holds it.
        app.util2.AppContextHolder.getContext().deleteDatabase(BrowserDB.DB_NAME)
        // The in-memory list lives in NavigationManager's static state, so it would otherwise
        // carry entries into the next test.
        NavigationManager.navigations.clear()
    }

    @After
    fun tearDown() = resetDb()

    // Room refuses the main thread: reads run on a worker, as the app's do.
    private fun stored(): List<CardItem> {
        var rows: List<CardItem>? = null
        // join makes the read finish before rows is returned. If getAll throws on the worker, rows
        // stays null and the !! fails.
        val worker = Thread { rows = BrowserDB.getInstance().getNavigationDao().getAll() }
        worker.start()
        worker.join()
        return rows!!
    }

    // Runs the main looper until the condition holds (the jobs run on IO and report on main).
    private fun awaitMain(condition: () -> Boolean) {
        // Ten seconds of wall time. After that, check throws IllegalStateException with "timed
        // out".
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun addedSiteIsSavedToNavidataAndReadBackInOrder() {
        var added: Boolean? = null
        NavigationManager.addNavigation("https://example.com/", "Example", "https://example.com/i.png", "A site") { added = it }
        awaitMain { added != null }
        assertTrue(added!!)
        // Saves the whole in-memory list, then polls the database until a read sees it.
        NavigationManager.saveNavigations(NavigationManager.navigations)
        awaitMain { stored().isNotEmpty() }

        added = null
        NavigationManager.addNavigation("https://news.example.org", "News", "", "") { added = it }
        awaitMain { added != null }
        NavigationManager.saveNavigations(NavigationManager.navigations)
        awaitMain { stored().size == 2 }

        val rows = stored()
        assertEquals(listOf("https://example.com/", "https://news.example.org"), rows.map { it.summary })
        assertEquals(listOf("Example", "News"), rows.map { it.subtitle })
        assertEquals("https://example.com/i.png", rows[0].path)
        // each new site goes after the highest stored new_index
        assertEquals(listOf(1, 2), rows.map { it.columnIndex })
        assertTrue(NavigationManager.matchesCustomNavigation("http://www.example.com"))

        // the same site under another spelling is refused
        added = null
        NavigationManager.addNavigation("http://www.example.com", "Again", "", "") { added = it }
        // No awaitMain here, because the refusal reaches the callback before addNavigation
        // returns.
        assertFalse(added!!)

        // a removal is saved too
        assertTrue(NavigationManager.removeNavigation("example.com"))
        awaitMain { stored().size == 1 }
        assertEquals("https://news.example.org", stored()[0].summary)
    }
}
