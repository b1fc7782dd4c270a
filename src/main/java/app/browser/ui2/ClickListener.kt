package app.browser.ui2

import app.browser.News
import app.feed.LoadState
import app.news.NewsListResponse

/**
 * A news list page's actions, by kind: 0 the header row's "more" link, 1 the retry of the
 * no-network view, 2 the back-to-top button, 3 a loaded page of the category (the view model's
 * errorLive: a failed load brings an empty page).
 */
class ClickListener(private val fragment: NewsListFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            // The header row (today in history) and its list are not in the build yet.
            0 -> Unit
            1 -> fragment.refreshData()
            2 -> fragment.binding.recyclerView.scrollToPosition(0)
            else -> {
                val page = arg as NewsListResponse
                val items: List<News> = page.items.orEmpty()
                fragment.binding.swipeRefresh.isRefreshing = false
                val adapter = fragment.adapter
                if (fragment.isRefreshing) {
                    // The first page replaces the list; none (the server could not be reached, or
                    // had nothing) leaves the no-network view with its retry.
                    fragment.isRefreshing = false
                    if (items.isEmpty()) {
                        fragment.showState(LoadState.NO_NETWORK)
                    } else {
                        adapter.submitList(fragment.insertAdItems(items, true).filterNotNull())
                        fragment.showState(LoadState.SUCCESS)
                    }
                } else {
                    // A later page is appended, less the news already listed (the cached latest news
                    // and the first page can bring the same); the next scroll to the end may ask again.
                    fragment.loadingMore = false
                    val listed = adapter.items.filterIsInstance<News>().map { it.newsId }.toSet()
                    val fresh = items.filter { it.newsId !in listed }
                    if (fresh.isNotEmpty()) adapter.addAll(fragment.insertAdItems(fresh, false).filterNotNull())
                }
            }
        }
    }
}
