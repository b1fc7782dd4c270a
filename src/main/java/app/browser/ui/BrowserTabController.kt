package app.browser.ui

import android.content.ClipData
import android.view.View
import android.webkit.URLUtil
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.launch.AppScope
import app.launch.getClipboardManager
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import app.media.MediaItem
import com.ixvoro.quick.browser.download.DownloadService
import com.ixvoro.quick.browser.ui.main.MainActivity
import app.ui.navi.SearchBarState
import controller.BrowserUiController
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The browser tab's controller (BrowserFragment.uiController): what the tab's WebView layer asks of
 * the tab's UI.
 */
class BrowserTabController(override val fragment: BrowserFragment) : BrowserUiController, SearchBarState {

    override var lastAdShownTime = 0L

    /** Find-in-page counts last reported: current (1-based) of total. */
    var findCurrent = 0
    var findTotal = 0

    /** Fullscreen video hides the bottom bar and the system bars; leaving it shows them again. */
    override fun setFullscreen(fullscreen: Boolean) {
        val activity = fragment.activity ?: return
        (activity as? MainActivity)?.updateNavigation(!fullscreen)
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (fullscreen) {
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /** A long-pressed link (kind 2) or image link (kind 3) goes to the link menu. */
    override fun handleEvent(kind: Int, src: String, title: String, url: String) {
        showLinkMenu(kind, url, title, src)
    }

    /**
     * The link menu of a long-pressed link or image: open its link in a new tab (the tab's page
     * stays in its own), or copy the link.
     */
    override fun showLinkMenu(kind: Int, url: String, title: String, src: String) {
        val activity = fragment.activity ?: return
        if (url.isEmpty()) return
        val items = arrayOf(activity.getString(R.string.link_menu_open), activity.getString(R.string.link_menu_copy))
        AlertDialog.Builder(activity).setTitle(url).setItems(items) { _, which ->
            if (which == 0) {
                TabManager.addHomeTab(0, url)
            } else {
                getClipboardManager().setPrimaryClip(ClipData.newPlainText(title, url))
            }
        }.show()
    }

    override fun updateFindCount(kind: Int, current: Int, total: Int) {
        findCurrent = current
        findTotal = total
        if (fragment.attached) fragment.binding.pageSearchBar.setPageCounter(current, total)
    }

    /** A file the page asked to download goes to the download service under its guessed name. */
    override fun onDownload(contentLength: Long, url: String) {
        val pageUrl = TabManager.activeTab?.webView?.url
        val item = MediaItem().apply {
            id = UUID.randomUUID().toString()
            this.url = url
            this.pageUrl = pageUrl
            size = if (contentLength > 0) contentLength else 0L
            fileName = URLUtil.guessFileName(url, null, null)
            title = fileName
            mimeType = fileName?.substringAfterLast('.', "")
        }
        AppScope.appScope.launch { DownloadService.startDownload(item) }
    }

    /** State 1: a page started loading, so the progress bar shows from 0. */
    override fun updateLoadState(state: Int, progress: Int, flags: Int) {
        if (!fragment.attached) return
        if (state == 1) {
            fragment.binding.progressBar.progress = progress
            fragment.binding.progressBar.visibility = View.VISIBLE
        } else {
            fragment.binding.progressBar.visibility = View.GONE
        }
    }

    /** Until the page's title arrives, the title bar shows its url. */
    override fun updateUrl(url: String) {
        if (!fragment.attached || url == "about:blank") return
        fragment.binding.toolbar.title = url
    }

    /** The menu's find item opens the page's find bar, finding in this tab. */
    override fun showTabs(a: Int, b: Int, c: Int) {
        if (!fragment.attached) return
        val bar = fragment.binding.pageSearchBar
        bar.action = this
        bar.visibility = View.VISIBLE
        bar.binding.edtContent.requestFocus()
    }
}
