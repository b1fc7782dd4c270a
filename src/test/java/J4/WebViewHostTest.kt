/*
 * Robolectric tests that drive a real MainActivity's BrowserFragment. Opening a tab loads the URL.
 * The tab's chrome client reports progress and title, which reach the progress bar, the toolbar,
 * DownloadRegistry.nameRules and the webhistory table. The tab's web view client is asked for a
 * video sub-resource, lets WebView load it, and the registry caches it with its page, type and
 * size. TabManager is reset before each test so that activeTab is the tab this test opens.
 */
package J4

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import androidx.room.util.performBlocking
import app.browser.ui.BrowserFragment
import app.download.LocalFileServer
import app.screenshot.TabManager
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class WebViewHostTest {

    @Before
    fun noTabs() = TabManager.reset()

    private fun openTab(url: String): BrowserFragment {
        // setup() takes the activity through create, start and resume; single() fails unless
        // exactly one BrowserFragment exists.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        browser.loadUrl(url, "test")
        // Runs the work the load posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return browser
    }

    /** Names of the webhistory rows stored for url (read off the main thread, as Room wants). */
    private fun storedTitles(url: String): List<String> {
        val dao = BrowserDB.getInstance().getWebHistoryDao()
        var names: List<String> = emptyList()
        val reader = Thread {
            // Read-only and outside a transaction; the block collects every name row matching the
            // bound URL.
            names = performBlocking(dao.database, true, false) { connection: androidx.sqlite.SQLiteConnection ->
                connection.prepare("SELECT name FROM webhistory WHERE url = ?").use { q ->
                    q.bindText(1, url)
                    val found = ArrayList<String>()
                    while (q.step()) found.add(q.getText(0))
                    found
                }
            }
        }
        reader.start()
        // Waits at most 5 s; if the reader has not finished, an empty list is returned and the
        // caller's retry asks again.
        reader.join(5000)
        return names
    }

    @Test
    fun pageProgressAndTitleReachTheTabAndTheHistory() {
        val page = "https://example.com/article"
        val browser = openTab(page)
        val host = TabManager.activeTab!!
        val webView = host.webView!!
        // The shadow records the last URL passed to loadUrl.
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, browser.binding.flWeb.visibility)

        // What the WebView reports while the page loads.
        host.chromeClient.onProgressChanged(webView, 40)
        // The bar shows the reported progress value as is.
        assertEquals(40, browser.binding.progressBar.progress)
        assertEquals(View.VISIBLE, browser.binding.progressBar.visibility)
        host.chromeClient.onReceivedTitle(webView, "An article")

        assertEquals("An article", browser.binding.toolbar.title.toString())
        // The title is kept in nameRules under the page's URL.
        assertEquals("An article", DownloadRegistry.nameRules[page])
        // The history row is written later, so this retries until exactly one row named "An
        // article" is stored for the page.
        assertTrue(idleUntil { storedTitles(page) == listOf("An article") })
    }

    @Test
    fun videoResourceOfThePageGoesToTheRegistry() {
        LocalFileServer(mapOf("/media/clip.mp4" to ("video/mp4" to ByteArray(2048) { it.toByte() }))).use { server ->
            val page = server.url("/watch/7")
            val clip = server.url("/media/clip.mp4")
            openTab(page)
            val host = TabManager.activeTab!!
            val webView = host.webView!!
            // Tells the client the current page first; the cached item's pageUrl later must equal
            // it.
            host.webViewClient.onPageStarted(webView, page, null)

            // What the WebView asks the client for each sub-resource of the page (off the main thread).
            val request = object : WebResourceRequest {
                override fun getUrl(): Uri = Uri.parse(clip)
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders(): Map<String, String> = emptyMap()
            }
            // Unit marks "not yet set", so an unfinished thread is not mistaken for a null return.
            var response: Any? = Unit
            val thread = Thread { response = host.webViewClient.shouldInterceptRequest(webView, request) }
            thread.start()
            thread.join(5000)
            // Not blocked: WebView loads the resource itself.
            assertEquals(null, response)

            assertTrue(idleUntil { DownloadRegistry.isCached(clip) })
            val item = DownloadRegistry.videoCache[clip]!!
            // The resource is tied to the page started above.
            assertEquals(page, item.pageUrl)
            assertEquals("mp4", item.mimeType)
            assertEquals(2048L, item.size)
        }
    }
}
