package app.base

import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterItem
import app.shorts.BaseAdAdapter

/**
 * Adapter over a plain item list that is replaced whole with [submitList] (the shorts pager and
 * the shorts item lists). Each item that knows its view type (a layout id) gives it; rows
 * that are [AdapterItem]s are bound, started, stopped and recycled by it.
 */
abstract class ListItemAdapter<VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<VH>() {

    var items: List<Any?> = emptyList()
        private set

    /** Replaces the list; [commitCallback] runs once the adapter shows the new list. */
    fun submitList(list: List<*>?, commitCallback: Runnable? = null) {
        items = list?.toList() ?: emptyList()
        notifyDataSetChanged()
        commitCallback?.run()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        (items[position] as? BaseAdAdapter)?.getItemViewType() ?: 0

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position] ?: return
        (holder as? AdapterItem<*>)?.bind(item)
    }

    override fun onViewAttachedToWindow(holder: VH) {
        (holder as? AdapterItem<*>)?.onStart()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        (holder as? AdapterItem<*>)?.onStop()
    }

    override fun onViewRecycled(holder: VH) {
        (holder as? AdapterItem<*>)?.recycle()
    }
}
