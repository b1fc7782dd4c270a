/*
 * Routes the fragment's callbacks by kind. Kind 0 starts TodayHistoryListActivity, 1 refreshes, 2
 * scrolls back to the top, and 3 applies a NewsListResponse page to the adapter. Any other kind
 * treats its argument as a visible-range list, inserts ad rows and shows or hides the up button.
 * Kind 3 and the range branch share state on the owner: isRefreshing and loadingMore decide how a
 * page is applied, while scrollState and adPosition track how far the list has scrolled and where
 * the last ad went. ViewFactory builds kind 4 for its scroll listener.
 */
package app.browser.ui2

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads4.AdManager
import app.binding.FragmentHistoryBinding
import app.browser.ConstKind
import app.browser.OneKind
import app.browser.ThreeKind
import com.ixvoro.quick.browser.ui.news.TodayHistoryListActivity
import kotlinx.coroutines.launch
import app.feed.LoadState
import app.news.NewsListResponse

internal class FragmentCallback(
    private val owner: NewsListFragment,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        val zero = 0
        val one = 1
        when (kind) {
            0 -> {
                (item as View)
                val context: Context = owner.requireActivity()
                context.startActivity(Intent(context, TodayHistoryListActivity::class.java))
                return Unit
            }
            1 -> {
                (item as View)
                owner.refreshData()
                return Unit
            }
            2 -> {
                (item as View)
                // Near the top (scrollState below 3) the list jumps straight to row 0. Further
                // down it first jumps to row 3, so the smooth scroll back only animates over three
                // rows; for example, scrollState 40 jumps to 3, then glides to 0.
                if (owner.scrollState < 3) {
                    val rv = (owner.binding as FragmentHistoryBinding).recyclerView
                    rv?.scrollToPosition(0)
                } else {
                    val rv = (owner.binding as FragmentHistoryBinding).recyclerView
                    rv?.scrollToPosition(3)
                    val rv2 = (owner.binding as FragmentHistoryBinding).recyclerView
                    rv2?.smoothScrollToPosition(0)
                }
                return Unit
            }
            3 -> {
                // A response is applied in one of two ways: while a pull-to-refresh is in progress
                // it replaces the list, otherwise it is a load-more page added to what is shown.
                // items is forced with !!, so a null items list throws here.
                val data = item as NewsListResponse
                val initialRefresh = owner.isRefreshing
                val batchSize = data.items!!
                    .size
                if (owner.isRefreshing) {
                    // refresh path
                    (owner.binding as FragmentHistoryBinding).swipeRefresh.setRefreshing(false)
                    owner.isRefreshing = false
                    // An empty refresh page with a non-empty nextCursor requests the next page
                    // instead of showing EMPTY, and loadingMore is set before that request.
                    if (data.items!!.isEmpty()) {
                        val c = data.nextCursor
                        if (c != null && c.length != 0) {
                            owner.loadingMore = true
                            owner.viewModel.refreshNews("", true)
                        } else {
                            owner.showState(LoadState.EMPTY)
                        }
                    } else {
                        owner.showState(LoadState.SUCCESS)
                        val batchSize = data.items!!.size
                        // Whether errorLive currently holds a value is passed to insertAdItems
                        // along with the page.
                        val z2 = owner.viewModel.errorLive.value != null
                        val list = owner.insertAdItems(data.items!!, z2).toMutableList()
                        val finalList: MutableList<Any> = ArrayList()
                        // Only position 0 gets a ConstKind(2) row ahead of the news, and null
                        // entries returned by insertAdItems are dropped.
                        if (owner.position == 0) {
                            finalList.add(ConstKind(2))
                        }
                        finalList.addAll(list.filterNotNull())
                        owner.adapter.submitList(finalList)
                        // A list longer than the page means insertAdItems added rows, so
                        // delayedRefresh is launched to load the ad at row 1 after 200 ms; for
                        // example, 10 items in and 12 out.
                        if (list.size > batchSize) {
                            owner.lifecycleScope.launch { owner.delayedRefresh() }
                        }
                        // Pages of three or fewer items are topped up at once by requesting the
                        // next page when nextCursor is non-empty.
                        if (batchSize <= 3) {
                            val c = data.nextCursor
                            if (c != null && c.length != 0) {
                                owner.loadingMore = true
                                owner.viewModel.refreshNews("", true)
                            }
                        }
                    }
                } else {
                    val it = data.items!!.size
                    if (data.items!!.isEmpty()) {
                        // An empty load-more page shows EMPTY only if nothing was shown before.
                        // Otherwise more pages are requested while pageCount is under 3, and once
                        // nextCursor is empty a ThreeKind row is appended, at most once because
                        // the last row is checked first.
                        if (owner.adapter.items.isEmpty()) {
                            owner.showState(LoadState.EMPTY)
                        } else {
                            owner.showState(LoadState.SUCCESS)
                            val c = data.nextCursor
                            if (c != null && c.length != 0) {
                                if (owner.viewModel.pageCount < 3) {
                                    owner.loadingMore = true
                                    owner.viewModel.refreshNews("", true)
                                }
                            } else if (owner.adapter.items.last() !is ThreeKind) {
                                owner.adapter.add(ThreeKind())
                            }
                        }
                    } else {
                        owner.showState(LoadState.SUCCESS)
                        // A non-empty page goes through insertAdItems only when the adapter is
                        // empty; pages added to a shown list go in as they come, without ad rows.
                        if (owner.adapter.items.isEmpty()) {
                            owner.adapter.submitList(
                                owner.insertAdItems(
                                    data.items!!,
                                    false
                                ).filterNotNull()
                            )
                        } else {
                            owner.adapter.addAll(data.items!!)
                        }
                    }
                    owner.loadingMore = false
                }
                return Unit
            }
            else -> {
                // Range branch: the first number is compared with 0 to tell whether the list is at
                // the top, and the last number becomes scrollState.
                val it = item as List<Any?>
                val isTop = ((it.first() as Number).toInt() == 0)
                val old = owner.scrollState
                owner.scrollState = (it.last() as Number).toInt()
                // Ad rows are added only while scrolling down and when AdManager allows native
                // ads. Each goes at the row after the last visible one, more than 4 rows past the
                // previous ad. For example, adPosition 3 and last visible 8 give pos 9; since 9 -
                // 3 = 6, a OneKind is inserted at 9, or appended if itemCount is exactly 9.
                if (owner.scrollState > old) {
                    if (AdManager.canShowNativeAd()) {
                        val pos = owner.scrollState + 1
                        val sizeee = owner.adapter.itemCount
                        if (pos == sizeee) {
                            if (pos - owner.adPosition > 4) {
                                owner.adapter.add(OneKind())
                                owner.adPosition = pos
                            }
                        } else if (pos < sizeee && pos - owner.adPosition > 4) {
                            owner.adapter.add(pos, OneKind())
                            owner.adPosition = pos
                        }
                    }
                }
                // visible is 1 when the list is off the top, and it is compared with whether fabUp
                // is currently VISIBLE (visibility 0). The button is changed only when the two
                // disagree, and showing it fades it in over 300 ms.
                val visible = if (!isTop) one else zero
                val visible2 = (owner.binding as FragmentHistoryBinding).fabUp.visibility != 0
                if (visible != (if (visible2) zero else one)) {
                    val fabUp = (owner.binding as FragmentHistoryBinding).fabUp
                    fabUp.visibility = if (isTop) View.GONE else View.VISIBLE
                    if (!isTop) {
                        fabUp.alpha = 0f
                        fabUp.animate().setDuration(300).alpha(1f).start()
                    }
                }
                return Unit
            }
        }
    }
}
