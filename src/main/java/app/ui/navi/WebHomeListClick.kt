package app.ui.navi

import android.view.View
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView

/**
 * The home page's news-list handlers, by kind: 0 the scroll-to-top button (the list goes back to
 * its top and the button hides), 1 the visible rows of the list (List<Int> of positions), whose
 * last is kept as the page's lastVisibleIndex.
 */
class WebHomeListClick(private val homeView: WebHomeView, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                homeView.binding.rvNews.stopScroll()
                homeView.binding.rvNews.scrollToPosition(0)
                homeView.binding.fabUp.visibility = View.GONE
                homeView.binding.frameContainer.visibility = View.GONE
            }
            else -> {
                val positions = arg as List<*>
                val last = positions.filterIsInstance<Int>().maxOrNull()
                if (last != null) homeView.lastVisibleIndex = last
            }
        }
        return Unit
    }
}
