package app.cache.util

import androidx.recyclerview.widget.RecyclerView
import app.feed.NewsAdapter
import app.feed.VisibleRangeCallback

/**
 * Scroll tracking of the mid page's list (kind 19), written from its caller
 * (HistoryListFactory): the visible positions go to [onRange] (the page's own scroll handling,
 * HistoryActions kind 9), then each visible ad slot is asked to show its native ad.
 */
class CacheObserver(
    private val onRange: (Any?) -> Unit,
    private val adapter: Any,
    private val recyclerView: RecyclerView,
    private val kind: Int
) : VisibleRangeCallback {
    override fun onVisibleRangeChanged(positions: List<Int>) {
        onRange(positions)
        for (position in positions) {
            (adapter as NewsAdapter).showAdIfVisible(position, recyclerView)
        }
    }
}
