/*
 * Holds one tip row. Its background is set once from the adapter when created, and bind changes
 * only the text.
 */
package app.search

import androidx.recyclerview.widget.RecyclerView
import app.binding.TitleBinding

class TipViewHolder(adapter: TipAdapter, private val binding: TitleBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        this.binding.titleText.setBackgroundResource(adapter.backgroundRes)
    }

    fun bind(item: String) {
        this.binding.titleText.text = item
    }
}
