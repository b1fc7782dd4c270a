/*
 * Holds one row's binding and, when created, attaches a click handler built from itself, its
 * adapter and the adapter's dialog.
 */
package app.download.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding
import app.click.ClickBinder
import app.task.ItemActionListener

class SiteViewHolder(
    val adapter: SiteListAdapter,
    val binding: HeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        ClickBinder.bindClick(ItemActionListener(this, adapter, adapter.fragment, 6), itemView)
    }
}
