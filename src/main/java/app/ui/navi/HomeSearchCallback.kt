package app.ui.navi

import android.app.Activity
import android.content.Context
import app.browser.ui.BrowserFragment
import app.launch.SearchEngines
import app.launch.isWebUrl
import app.screenshot.TabManager
import app.search.SearchLauncher
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView
import searchbar.SearchCallback

/**
 * Callback of the home page's two search bars (the home-page case, 4, of the shared MultiRoleAdapter
 * for the header bar, from = 0, and of ResultHandler for the top bar, from = 1). The bars show as
 * labels: a tap opens the search page (SearchLauncher, from names the bar); submitted text opens in
 * the browser tab, as it is when it is a web address, else as a search of the current engine.
 */
class HomeSearchCallback(
    private val context: Context,
    private val homeView: WebHomeView,
    private val from: Int
) : SearchCallback {
    override fun isInputEnabled(): Boolean = false

    /** A tap opens the search page on the url of the tab's page (empty while none is loaded). */
    override fun onClick() {
        val activity = context as? Activity ?: return
        SearchLauncher.start(activity, TabManager.activeTab?.webView?.url ?: "", null, from)
    }

    override fun onCancel() {}

    override fun onSearch(text: String) {
        val url = if (!isWebUrl(text)) SearchEngines.buildSearchUrl(text) else text
        TabManager.openPage(BrowserFragment::class.java, url)
    }

    override fun onInputChanged(text: String) {}
}
