package app.browser.ui

import android.content.ClipboardManager
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.room.util.performBlocking
import app.binding.BrowserBinding
import app.screenshot.TabManager
import app.search.SearchActivity2
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.openShortcut

/**
 * A page in the browser tab, its client callbacks called as the WebView calls them: the title bar
 * and progress follow the page, the visit is recorded in history, a failed load shows the error
 * view, and the bottom bar's back and home buttons act on the tab; a tap on the top bar reopens
 * the search page with the page's url; a long-pressed link's menu
 * opens it in a new tab or copies it.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserTabTest {

    @Before
    fun noTabs() = TabManager.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pageFillsTheBarsAndHistoryAndTheBottomBarActsOnIt() {
        val url = "https://example.com/tab-page"
        val main = openShortcut(url)
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val binding = browser.binding as BrowserBinding
        val host = TabManager.activeTab!!
        val webView = host.webView!!

        host.webViewClient.onPageStarted(webView, url, null)
        host.chromeClient.onProgressChanged(webView, 40)
        assertEquals(40, binding.progressBar.progress)
        assertEquals(View.VISIBLE, binding.progressBar.visibility)
        host.chromeClient.onReceivedTitle(webView, "Example page")
        host.webViewClient.onPageFinished(webView, url)
        idle()
        assertEquals("Example page", binding.toolbar.title.toString())

        // The visit is written in the background into the webhistory table.
        var stored: String? = null
        for (wait in 0 until 300) {
            Thread.sleep(50)
            val db = BrowserDB.getInstance()
            stored = runBlocking(Dispatchers.IO) { performBlocking(db, true, false) { connection ->
                connection.prepare("SELECT name FROM webhistory WHERE url = ?").use { q ->
                    q.bindText(1, url)
                    if (q.step()) q.getText(0) else null
                }
            } }
            if (stored != null) break
        }
        assertEquals("Example page", stored)

        // A host that can't be found shows the error view over the page.
        host.webViewClient.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        val error = (webView.parent as ViewGroup).findViewById<View>(1311001)
        assertEquals(View.VISIBLE, error.visibility)
        // Its retry button reloads the page.
        val reloads = shadowOf(webView).reloadInvocations
        error.findViewById<View>(2131364292).performClick()
        assertEquals(reloads + 1, shadowOf(webView).reloadInvocations)

        // A link of the page opened a second page (the WebView's history holds both); the bottom
        // bar's back steps back in it.
        shadowOf(webView).pushEntryToHistory(url)
        shadowOf(webView).pushEntryToHistory("https://example.com/second")
        main.binding.bottomBar.ivBack.performClick()
        assertEquals(1, shadowOf(webView).goBackInvocations)

        // Home loads the blank page; once it finished, the home page shows again.
        main.binding.bottomBar.ivHome.performClick()
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)
        host.webViewClient.onPageFinished(webView, "about:blank")
        idle()
        assertEquals(View.VISIBLE, binding.homeView.visibility)
    }

    @Test
    fun topBarReopensTheSearchPageWithThePagesUrl() {
        val url = "https://example.com/top-bar"
        val main = openShortcut(url)
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        (browser.binding as BrowserBinding).toolbar.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(1, request.intent.getIntExtra("KEY_FROM", -1))
        val search = Robolectric.buildActivity(SearchActivity2::class.java, request.intent).setup().get()
        idle()
        assertEquals(url, search.binding.tvUrl.binding.etSearch.text.toString())
    }

    @Test
    fun longPressedLinkOpensInANewTabOrIsCopied() {
        val app = RuntimeEnvironment.getApplication()
        val main = openShortcut("https://example.com/a")
        val host = TabManager.activeTab!!
        val link = "https://example.com/linked"
        // The WebView answers a long press on a link (requestFocusNodeHref) with its url and title.
        fun pressLink(): AlertDialog {
            host.handler.obtainMessage(0).apply {
                data = Bundle().apply { putString("url", link); putString("title", "Linked") }
            }.sendToTarget()
            idle()
            return ShadowDialog.getLatestDialog() as AlertDialog
        }

        pressLink().listView.performItemClick(null, 1, 1)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())

        pressLink().listView.performItemClick(null, 0, 0)
        idle()
        assertEquals(2, TabManager.getTabCount())
        assertEquals("2", main.binding.bottomBar.tvTabCount.text.toString())
        assertEquals(link, shadowOf(host.webView!!).lastLoadedUrl)
    }

    @Test
    fun scrollingThePageSlidesTheTitleBarOutAndBackIn() {
        val url = "https://example.com/long"
        val main = openShortcut(url)
        val binding = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single().binding as BrowserBinding
        val webView = TabManager.activeTab!!.webView!!
        // A finger drag on the page, as the WebView gets it (its gesture detector sees the scroll).
        fun drag(fromY: Float, toY: Float) {
            val t = android.os.SystemClock.uptimeMillis()
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY)) {
                webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, action, 100f, y, 0))
            }
            // The bar moves 300 ms after the last scroll step, in a 300 ms slide.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val margin = { (binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams).topMargin }
        assertEquals(0, margin())
        drag(800f, 500f)
        assertEquals(-binding.toolbar.layoutParams.height, margin())
        drag(500f, 800f)
        assertEquals(0, margin())
    }
}
