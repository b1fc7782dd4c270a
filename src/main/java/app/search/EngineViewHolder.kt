package app.search

import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.download.adapter.ClickAction
import app.garbage.ClickBinder

class EngineViewHolder(
    val adapter: EngineAdapter,
    val binding: CardBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The click action is bound once per holder rather than on every bind, because holders are
     * recycled.
     */
    init {
        val itemView = this.itemView
        ClickBinder.bindClick(ClickAction(13, adapter, this), itemView)
    }
}
