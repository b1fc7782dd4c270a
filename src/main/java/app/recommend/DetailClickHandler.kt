/*
 * Handles clicks on a website row, with the behaviour chosen by the kind fixed at construction.
 * Kind 0 uses NavigationManager to add the row's site to the custom navigation list, or to remove
 * it if it is already there, and then refreshes the row. Any other kind opens the site's URL as a
 * home tab at the selected tab index and finishes the activity. The item is looked up when the
 * click arrives, using the holder's layoutPosition.
 */
package app.recommend

import android.view.View
import app.analytics.AnalyticsReporter
import app.launch.showToastFromResource
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.recommend.RecommendWebsitesActivity
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteDetail
import navigation.NavigationManager

class DetailClickHandler(
    adapter: DetailAdapter,
    holder: AddWebsiteViewHolder,
    activity: RecommendWebsitesActivity,
    private val type: Int
) :
    Function1<Any?, Any> {

    private val adapter = adapter
    private val holder = holder
    private val activity = activity

    /**
     * Returns Unit to fit the Function1<Any?, Any> shape. The argument must be the clicked View,
     * or the cast throws.
     */
    override fun invoke(p1: Any?): Any {
        val detailAdapter = adapter
        val recommendViewHolder = holder
        val recommendActivity = activity
        val eventType = type
        p1 as View
        if (eventType != 0) {
            val tabIndex = TabManager.selectedIndex
            // The position is read when the click arrives, so it reflects the holder's current
            // place in the list. The item found there must be a WebSiteDetail.
            val urlItem = detailAdapter.items.get(recommendViewHolder.layoutPosition)
            TabManager.addHomeTab(tabIndex, (urlItem as WebSiteDetail).url)
            recommendActivity.finish()
        } else {
            val urlItem = detailAdapter.items.get(recommendViewHolder.layoutPosition)
            val item = urlItem as WebSiteDetail
            if (!NavigationManager.matchesCustomNavigation(item.url)) {
                val itemUrl = item.url
                // Null fields become empty strings before they reach addNavigation; for example, a
                // site without an iconUrl is added with "" as its icon.
                val urlText = if (itemUrl == null) {
                    ""
                } else {
                    itemUrl
                }
                val itemTitle = item.name
                val titleText = if (itemTitle == null) {
                    ""
                } else {
                    itemTitle
                }
                val itemImage = item.imageUrl
                val imageText = if (itemImage == null) {
                    ""
                } else {
                    itemImage
                }
                val itemIconUrl = item.iconUrl
                val iconUrlText = if (itemIconUrl == null) {
                    ""
                } else {
                    itemIconUrl
                }
                NavigationManager.addNavigation(
                    urlText,
                    titleText,
                    imageText,
                    iconUrlText
                ) { added ->
                    // The event is logged only when the site was added; the row is refreshed
                    // either way.
                    if (added) {
                        AnalyticsReporter.logEvent("Kib_webstore_add")
                    }
                    detailAdapter.notifyItemChanged(recommendViewHolder.layoutPosition)
                }
            } else {
                val trimmedUrl = item.url
                // A null URL skips removal. The toast appears only when removeNavigation returns
                // true, but the row is refreshed in every case so its icon follows the new state.
                if (trimmedUrl != null && NavigationManager.removeNavigation(trimmedUrl)) {
                    showToastFromResource(R.string.web_site_cancel)
                }
                detailAdapter.notifyItemChanged(recommendViewHolder.layoutPosition)
            }
        }
        return Unit
    }
}
