package app.feed

import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll tracking of a NewsAdAdapter list: the visible positions go to [onRange] (the owner's own
 * scroll handling), then each visible ad row is asked to load its native ad.
 */
class NewsAdRangeTracker(
    private val onRange: (List<Int>) -> Any?,
    private val adapter: NewsAdAdapter,
    private val recyclerView: RecyclerView
) : VisibleRangeCallback {
    override fun onVisibleRangeChanged(positions: List<Int>) {
        onRange(positions)
        for (position in positions) {
            adapter.loadAdForPosition(position, recyclerView)
        }
    }
}
