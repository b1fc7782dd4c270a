package app.ui.navi

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView

/**
 * Scroll of the home page's news list: once the header's search bar has scrolled away the top
 * search bar shows in its place, and the scroll-to-top button shows while the header is out of
 * sight.
 */
class ActivityFunctionRef(private val homeView: WebHomeView) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val list = homeView.binding.rvNews
        val layoutManager = list.layoutManager as? LinearLayoutManager ?: return
        // The header is inside the list's first row: its search bar is out of sight once the
        // row's top has moved up past the bar's bottom.
        val row = layoutManager.findViewByPosition(0)
        val headerShown = row != null
        val barGone = row == null || row.top + homeView.headerBinding.searchBar.bottom <= 0
        homeView.binding.frameContainer.visibility = if (barGone) View.VISIBLE else View.GONE
        homeView.binding.fabUp.visibility = if (headerShown) View.GONE else View.VISIBLE
    }
}
