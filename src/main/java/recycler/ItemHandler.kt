package recycler

import androidx.recyclerview.widget.RecyclerView

/** A list's adapter that acts on one of its visible rows (the row at [position] of [recyclerView]) after a scroll. */
interface ItemHandler {
    fun handleItem(position: Int, recyclerView: RecyclerView)
}
