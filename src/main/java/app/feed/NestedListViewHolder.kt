/*
 * Creates one ShortItemDelegate per holder and attaches it to the binding's first view, the inner
 * RecyclerView, so binding only has to submit lists.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiViewBinding
import app.shorts.ShortItemDelegate

class NestedListViewHolder(binding: MultiViewBinding) : RecyclerView.ViewHolder(binding.root) {
    val innerAdapter = ShortItemDelegate()
    
    init {
        val innerRecyclerView = binding.first as RecyclerView
        innerRecyclerView.adapter = innerAdapter
    }
}
