/*
 * Holds one engine row. A click stores the engine at the row's layout position as the adapter's
 * selection (null if the position is out of range), then rebinds every row.
 */
package app.search

import androidx.recyclerview.widget.RecyclerView
import app.launch.SearchEngine
import app.binding.EngineItemBinding
import app.click.ClickBinder

class EngineViewHolder(
    val adapter: EngineAdapter,
    val binding: EngineItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    init {
        val itemView = this.itemView
        ClickBinder.bindClick({
            adapter.selectedEngine = adapter.items.getOrNull(layoutPosition) as SearchEngine?
            adapter.notifyDataSetChanged()
        }, itemView)
    }
}
