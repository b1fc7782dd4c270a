package app.browser.ui2

import android.content.Intent
import app.browser.ConstKind
import app.browser.News
import app.feed.LoadState
import app.news.NewsListResponse
import com.ixvoro.quick.browser.ui.news.TodayHistoryListActivity

/**
 * A news list page's actions, by kind: 0 the header row's "more" link (today in history's list), 1 the retry of the
 * no-network view, 2 the back-to-top button, 3 a loaded page of the category (the view model's
 * errorLive: a failed load brings an empty page).
 */
class ClickListener(private val fragment: NewsListFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            // The header row's "more": today in history's list.
            0 -> fragment.requireActivity().let { it.startActivity(Intent(it, TodayHistoryListActivity::class.java)) }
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
                    if (items.isEmpty() && !page.nextCursor.isNullOrEmpty()) {
                        // A page whose news are all stored already (another tab listed them) but
                        // with a cursor: the next page loads at once, as FragmentCallback has it.
                        fragment.loadingMore = true
                        fragment.viewModel.refreshNews("", true)
                    } else if (items.isEmpty()) {
                        fragment.showState(LoadState.NO_NETWORK)
                    } else {
                        // The first tab's list leads with the header row (type 2: today in history).
                        val header = if (fragment.position == 0) listOf(ConstKind(2)) else emptyList()
                        adapter.submitList(header + fragment.insertAdItems(items, true).filterNotNull())
                        fragment.showState(LoadState.SUCCESS)
                    }
                } else {
                    // A later page is appended, less the news already listed (the cached latest news
                    // and the first page can bring the same); the next scroll to the end may ask again.
                    fragment.loadingMore = false
                    val listed = adapter.items.filterIsInstance<News>().map { it.newsId }.toSet()
                    val fresh = items.filter { it.newsId !in listed }
                    if (fresh.isNotEmpty()) {
                        adapter.addAll(fragment.insertAdItems(fresh, false).filterNotNull())
                        fragment.showState(LoadState.SUCCESS)
                    } else if (adapter.items.isEmpty() && !page.nextCursor.isNullOrEmpty() && fragment.viewModel.pageCount < 3) {
                        // Empty pages keep pulling further pages while fewer than three were asked for.
                        fragment.loadingMore = true
                        fragment.viewModel.refreshNews("", true)
                    }
                }
            }
        }
    }
}
