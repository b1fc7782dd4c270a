/*
 * Lets tab cards be swiped sideways to close them, while the ad row at position 0 can't move.
 * During a swipe the card becomes the adapter's selectedItem and is raised to cardRadiusPx
 * elevation. When the gesture ends, the selection is cleared and the card drops back to 1 dp.
 */
package app.browser.callbacks

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.launch.AppScope.dpToPx

class TabSwipeCallback(private val activity: SwitchTabActivity2) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (viewHolder.getAdapterPosition() == 0) return ItemTouchHelper.Callback.makeMovementFlags(0, 0)
        // 12 is the LEFT (4) plus RIGHT (8) swipe flags with no drag flags, so onMove never
        // reorders cards.
        return ItemTouchHelper.Callback.makeMovementFlags(0, 12)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        val owner = activity
        if (actionState != 0) {
            // State 1 is a swipe; the card is raised only when it isn't already the selected
            // entry.
            if (actionState == 1) {
                val recyclerViewAdapter = owner.binding.rvTabs.getAdapter() as TabAdapter
                val castHolder = holder as? TabViewHolder
                if (castHolder?.item != recyclerViewAdapter.selectedItem && holder != null) {
                    val view = holder?.itemView
                    if (view != null) {
                        val castHolder2 = holder as? TabViewHolder
                        recyclerViewAdapter.selectedItem = castHolder2?.item
                        view.elevation = owner.cardRadiusPx
                    }
                }
            }
        } else {
            // State 0 (idle) ends the gesture; holder may be null here.
            val recyclerViewAdapter = owner.binding.rvTabs.getAdapter() as TabAdapter
            recyclerViewAdapter.selectedItem = null
            if (holder != null) {
                val view = holder?.itemView
                if (view != null) {
                    view.elevation = 1.dpToPx().toFloat()
                }
            }
        }
        super.onSelectedChanged(holder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.elevation = 1.dpToPx().toFloat()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.getAdapterPosition()
        // The activity removes the tab at the swiped card's adapter position.
        activity.removeTab(position)
    }
}
