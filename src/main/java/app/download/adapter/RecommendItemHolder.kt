/*
 * Holds an overlay card's binding and, when built, binds a click listener to its root using the
 * recommend adapter, this holder and the adapter's activity.
 */
package app.download.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.OverlayBinding
import app.click.ClickBinder
import app.task.ItemActionListener

class RecommendItemHolder(
    recommendAdapter: RecommendAdapter,
    val binding: OverlayBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        ClickBinder.bind(ItemActionListener(recommendAdapter, this, recommendAdapter.activity, 4),binding.root)
    }
}
