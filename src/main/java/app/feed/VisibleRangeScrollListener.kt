/*
 * After each scroll, reports every visible adapter position as a list. For example, first 3 and
 * last 6 give [3, 4, 5, 6].
 */
package app.feed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class VisibleRangeScrollListener(
    val callback: VisibleRange
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        var tempIntProgression : IntProgression
        // Without a LinearLayoutManager, the stored range is sent again unchanged; before any
        // update that is [0].
        if (layoutManager !is LinearLayoutManager) {
            tempIntProgression = IntRange(callback.firstVisible, callback.lastVisible)
            callback.callback.onVisibleRangeChanged(tempIntProgression.toList())
            return
        }
        // Both finders return -1 when nothing is visible, which gives [-1].
        callback.firstVisible = layoutManager.findFirstVisibleItemPosition()
        callback.lastVisible = layoutManager.findLastVisibleItemPosition()
        tempIntProgression = IntRange(callback.firstVisible, callback.lastVisible)
        callback.callback.onVisibleRangeChanged(tempIntProgression.toList())
    }
}
