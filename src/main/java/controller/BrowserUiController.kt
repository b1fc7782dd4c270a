package controller

import app.browser.ui.BrowserFragment

/**
 * The browser tab's UI as the tab's WebView layer sees it (J4.WebViewHost.pendingCallback,
 * BrowserChromeClient.tabController, MediaWebViewClient.uiController): the browser fragment owns
 * one and hands it to the WebView host, its chrome client and its web client.
 */
interface BrowserUiController {

    /** The browser tab fragment that owns this controller. */
    val fragment: BrowserFragment

    /** Time of the last back ad shown on returning to the blank page, in ms. */
    var lastAdShownTime: Long

    /** Enters (true) or leaves fullscreen video. */
    fun setFullscreen(fullscreen: Boolean)

    /**
     * Long-press result of the page: kind 2 a link (url, title), kind 3 an image link (src is the
     * image, url the link).
     */
    fun handleEvent(kind: Int, src: String, title: String, url: String)

    /** Context menu of a long-pressed item: kind 1 an image. */
    fun showLinkMenu(kind: Int, url: String, title: String, src: String)

    /** Find-in-page counts: current (1-based) of total. */
    fun updateFindCount(kind: Int, current: Int, total: Int)

    /** The page asked to download url (contentLength bytes, -1 when unknown). */
    fun onDownload(contentLength: Long, url: String)

    /** Load state of the page (1 = loading started). */
    fun updateLoadState(state: Int, progress: Int, flags: Int)

    /** The page's url changed (load started). */
    fun updateUrl(url: String)

    /** The menu sheet's find item (OptionClickHandler kind 9): shows the page's find bar. */
    fun showTabs(a: Int, b: Int, c: Int)
}
