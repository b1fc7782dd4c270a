/*
 * Binds one home tile layout. A tap goes to TabActionListener, and a long press goes to
 * LongPressListener kind 0, which drags the tile.
 */
package app.web.home

import androidx.recyclerview.widget.RecyclerView
import app.binding.OverlayBinding
import app.browser.callbacks.TabActionListener

class ItemViewHolder(
    val owner: ItemAdapter,
    val binding: OverlayBinding,
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.setOnClickListener(
            TabActionListener(1, owner, this)
        )

        binding.root.setOnLongClickListener(LongPressListener(0, owner, this))
    }
}
