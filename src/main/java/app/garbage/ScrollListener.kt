/*
 * On each scroll, finds the first row of the garbage list when it is showing and takes how far its
 * top sits from the list's top.
 */
package app.garbage

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import kotlin.math.abs

class ScrollListener(
    private val garbageActivity: GarbageActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Returns early when the adapter is empty, the layout manager is not linear, or row 0 is
        // not the first visible row.
        if (garbageActivity.adapter.itemCount <= 0) return
        val manager = garbageActivity.binding.recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (manager.findFirstVisibleItemPosition() != 0) return
        val firstView = manager.findViewByPosition(0) ?: return
        // A first row scrolled 40 px up has top -40, giving 40.
        abs(firstView.top)
    }
}
