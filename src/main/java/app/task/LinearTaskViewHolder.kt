/*
 * Card row holder of a TaskAdapter; its init wires the whole card's click handler.
 */
package app.task

import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.click.ClickBinder

class LinearTaskViewHolder(
    val adapter: TaskAdapter,
    val binding: CardBinding
) : RecyclerView.ViewHolder(binding.root) {
    init {
        val activity = adapter.activity
        // Kind 0 opens app details settings for an unchecked item.
        ClickBinder.bind(ItemActionListener(adapter, this, activity, 0), binding.root)
    }
}
