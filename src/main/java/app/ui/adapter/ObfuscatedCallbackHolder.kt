package app.ui.adapter

import app.browser.CardItem
import app.ui.navi.WebHomeLayout
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView
import navigation.NavigationManager

/**
 * End of a speed-dial drag on a home page (kind 13): the news list scrolls again, and the grid's
 * new order becomes the navigation list and is saved.
 */
class ObfuscatedCallbackHolder(private val homeView: WebHomeView, private val kind: Int) : () -> Unit {
    override fun invoke() {
        homeView.binding.rvNews.isEnabled = true
        val order = ArrayList<CardItem>(WebHomeLayout.adapterOf(homeView).items)
        NavigationManager.navigations.clear()
        NavigationManager.navigations.addAll(order)
        NavigationManager.saveNavigations(order)
    }
}
