/*
 * Builds and wires the news list adapter for the activity, or, with kind 0, acts as the callback
 * that requests the next page. The adapter's end-reached hook is another instance of this class
 * with kind 0. Its click, long-click, ad and visible-range hooks are HistoryActions and other
 * handlers chosen by kind, so list events flow back into the activity's shared state.
 */
package app.browser.ui2

import app.feed.NewsAdapter
import app.feed.VisibleRange
import app.feed.VisibleRangeScrollListener
// app.cache.util.CacheObserver is the given DownloadRegistry in its visible-rows role (kind 19):
import app.browser.DownloadRegistry as CacheObserver
import app.download.adapter.ClickAction
import app.binding.ActivityNewsDetailBinding
import media.playback.MultiHandler

class HistoryListFactory(val owner: AbstractNewsActivity2, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                owner.reload(firstPage = false)
                return Unit
            }
            else -> {
                val b = owner.binding as ActivityNewsDetailBinding

                val multiAdapter = NewsAdapter(owner, mutableListOf())
                multiAdapter.onEndReached=HistoryListFactory(owner, 0)
                multiAdapter.onItemClick=HistoryActions(owner, 7)
                multiAdapter.onItemLongClick=ClickAction(8, owner, multiAdapter)
                multiAdapter.adCallback=HistoryActions(owner, 8)
                // Visible-range changes reach HistoryActions kind 9, which updates loadCount and
                // may insert ad rows.
                val endE = VisibleRange(CacheObserver(HistoryActions(owner, 9), multiAdapter, b.recyclerView, 19))
                b.recyclerView.addOnScrollListener(VisibleRangeScrollListener(endE))
                // The news row's click (kind 11: it opens through openNews) is BRVAH's item click listener.
                multiAdapter.setOnItemClickListener(MultiHandler(11, multiAdapter, owner))
                return multiAdapter
            }
        }
    }
}
