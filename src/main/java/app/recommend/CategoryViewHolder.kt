/*
 * Holds a category row's HeaderBinding and adapter. At creation it hands ClickBinder.bind an
 * ItemActionListener of kind 13 together with the row root.
 */
package app.recommend

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding
import app.click.ClickBinder
import app.task.ItemActionListener

class CategoryViewHolder(val adapter: CategoryAdapter, val binding: HeaderBinding) :
    RecyclerView.ViewHolder(binding.root as LinearLayout) {
    init {
        ClickBinder.bind(ItemActionListener(adapter, this, adapter.activity, 13), binding.root as LinearLayout)
    }
}
