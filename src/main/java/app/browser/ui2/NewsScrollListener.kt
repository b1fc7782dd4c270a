/*
 * Requests the next page of news when a downward scroll brings the list near its end, using the
 * fragment's loadingMore flag to avoid repeat requests.
 */
package app.browser.ui2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NewsScrollListener(val fragment: NewsListFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) {
            // Assumes a LinearLayoutManager; any other layout manager makes this cast throw.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val totalCount = layoutManager.getItemCount()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            val fragment = this.fragment
            // Load the next page once the last five items come into view
            if (!fragment.loadingMore && lastVisible >= totalCount - 5) {
                // For example, with 20 items, a last visible position of 15 meets 15 >= 15 and
                // triggers a load.
                fragment.loadingMore = true
                fragment.viewModel.refreshNews("", false)
            }
        }
    }
}
