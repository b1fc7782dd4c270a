package app.screenshot

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.browser.ui.BrowserFragment
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The tabs an earlier run kept (saveTabIndex's table, next id and selection, and the selected page's
 * saved state) come back at the next start: the main window shows the selected tab, which opens its
 * page again once the WebView finished restoring it.
 */
@RunWith(RobolectricTestRunner::class)
class TabRestoreTest {

    @Test
    fun tabsOfTheLastRunComeBackAndTheSelectedOneReopensItsPage() {
        val url = "https://example.com/kept"
        KeyValueStore.putJson(listOf(ShotEntry(3, "First"), ShotEntry(7, "Kept page")), "KEY_TAB_INDEX_TABLE")
        KeyValueStore.putValue(8, "KEY_TAB_INDEX_VERSION")
        KeyValueStore.putValue(1, "KEY_TAB_INDEX")
        val saved = Bundle().apply { putString("SAVE_URL", url); putBundle("BUNDLE_SAVE_", Bundle()) }
        runBlocking { writeBundle("BUNDLE_SAVE_7", saved) }

        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3 to "First", 7 to "Kept page"), TabManager.getTabs(false).map { it.id to it.title })
        assertEquals(1, TabManager.selectedIndex)
        assertEquals("2", main.binding.bottomBar.tvTabCount.text.toString())
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        assertEquals(url, browser.savedUrl)

        val host = TabManager.activeTab!!
        host.webViewClient.onPageFinished(host.webView!!, url)
        assertEquals(url, shadowOf(host.webView!!).lastLoadedUrl)
        // A new tab takes the next id the last run left.
        TabManager.addBlankTab()
        assertEquals(8, TabManager.getTabs(false)[0].id)
    }
}
