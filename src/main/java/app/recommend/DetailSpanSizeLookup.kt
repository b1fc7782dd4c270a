package app.recommend

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Two-column detail grid: website rows (view type 0) take one column, header and spacer rows the
 * whole width.
 */
class DetailSpanSizeLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = recyclerView.adapter ?: return 1
        if (position < 0 || position >= adapter.itemCount) return 1
        return if (adapter.getItemViewType(position) == 0) 1 else 2
    }
}
