package app.ui.touch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.web.home.ItemAdapter
import navigation.NavigationManager

/**
 * Drag to reorder the speed-dial grid: a tile moves over any other tile except the fixed ones (the
 * VIP and add cards), and [onDrop] runs when the dragged tile is let go.
 */
class ItemDragCallback(
    private val adapter: ItemAdapter,
    private val onDrop: () -> Unit
) : ItemTouchHelper.Callback() {

    private fun isFixed(position: Int): Boolean {
        val type = adapter.items.getOrNull(position)?.type ?: return true
        return NavigationManager.fixedTypes.contains(type)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (isFixed(viewHolder.bindingAdapterPosition)) return makeMovementFlags(0, 0)
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from < 0 || to < 0 || isFixed(to)) return false
        adapter.move(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /** Drags start from the tile's long press, not from the helper's own detection. */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        onDrop()
    }
}
