/*
 * Holds one HeaderBinding row for ResolutionAdapter and, on creation, binds a row click to
 * ItemActionListener with code 2.
 */
package app.dialog

import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding
import app.click.ClickBinder
import app.task.ItemActionListener

internal class ItemViewHolder(
    val adapter: ResolutionAdapter,
    val binding: HeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        ClickBinder.bindClick(
            ItemActionListener(this, adapter, adapter.fragment, 2),
            itemView
        )
    }
}
