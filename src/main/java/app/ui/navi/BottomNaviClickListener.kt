/*
 * Handles clicks on the bottom bar's buttons, with type choosing the action: back, forward, tab
 * switcher, home, menu, or the download list for any other value. Each branch does nothing while
 * bar.action is null, and most cast it to PageViewListener to reach the owning fragment or its
 * activity, so any other action class throws ClassCastException. Forward and home act on
 * TabManager.activeTab's web view rather than on anything the bar holds.
 */
package app.ui.navi

import android.view.View
import app.analytics.AnalyticsReporter
import app.browser.ui.PageViewListener
import app.dialog.MenuFragment
import app.download.tools.MediaDownloader
import app.screenshot.TabManager
import app.tabs.PendingTabAction
import com.ixvoro.quick.browser.ui.web.widget.BottomNaviBar

// Click handler shared by the bottom navigation buttons; type selects the button.
class BottomNaviClickListener(val bar: BottomNaviBar, val type: Int) : Function1<View, Unit> {
    override operator fun invoke(it: View) {
        when (type) {
            0 -> {
                val action = bar.action
                if (action != null) {
                    val fragment = (action as PageViewListener).owner
                    fragment.prepareGoBack()
                    fragment.goBack()
                }
            }
            1 -> {
                if (bar.action != null) {
                    val tabData = TabManager.activeTab
                    if (tabData != null) {
                        val webView = tabData.webView
                        // canGoForward guards goForward, so a tab with no forward history is left
                        // unchanged, and a null active tab or web view ends the click silently.
                        if (webView != null && webView.canGoForward()) {
                            webView.goForward()
                        }
                    }
                }
            }
            2 -> {
                // The tab switcher opens once the tab's thumbnail is saved (TabManager.saveThumbnail);
                // PageViewListener holds the button's state as enabled and the tab's view as view.
                val action = bar.action
                if (action != null) {
                    val listener = action as PageViewListener
                    val activity = listener.owner.activity
                    if (activity != null && listener.enabled) {
                        // Block repeated clicks until the action has been accepted
                        listener.enabled = false
                        // A false result means the action was not accepted, so the button is
                        // re-enabled here; on true this listener leaves it disabled.
                        if (!TabManager.saveThumbnail(PendingTabAction(activity, listener.view, listener, 4))) {
                            listener.enabled = true
                        }
                    }
                }
            }
            3 -> {
                val action = bar.action
                if (action != null) {
                    val listener = action as PageViewListener
                    AnalyticsReporter.logEvent("Kib_Brow_btn_home")
                    val tab2 = TabManager.activeTab
                    if (tab2 != null) {
                        val webView2 = tab2.webView
                        if (webView2 != null) {
                            // Cache is cleared with includeDiskFiles false, and history once the
                            // blank page is in it, so Back cannot return to the old page.
                            webView2.clearCache(false)
                            // The flag is set before loadUrl, so it is already true when the blank
                            // page starts loading.
                            listener.owner.needsCacheClear = true
                            listener.owner.loadUrl("about:blank", "goHome")
                        }
                    }
                }
            }
            4 -> {
                val action = bar.action
                if (action != null) {
                    val listener = action as PageViewListener
                    val menuFragment = MenuFragment()
                    val fragment = listener.owner
                    menuFragment.configStore = fragment
                    // requireActivity throws if the owner fragment is not attached to an activity.
                    val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                    menuFragment.showSafely(supportFragmentManager)
                }
            }
            else -> {
                val action = bar.action
                if (action != null) {
                    val act = (action as PageViewListener).owner.activity
                    if (act != null) {
                        // Every type outside 0 to 4, negatives included, lands here and opens the
                        // download list, skipped when the owner's activity is null.
                        MediaDownloader.openDownloadList(act, false)
                    }
                }
            }
        }
    }
}
