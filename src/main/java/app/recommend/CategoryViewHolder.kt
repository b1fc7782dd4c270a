package app.recommend

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding
import app.click.ClickBinder

class CategoryViewHolder(val adapter: CategoryAdapter, val binding: HeaderBinding) :
    RecyclerView.ViewHolder(binding.root as LinearLayout) {
    init {
        // A tap on the row root fires CategoryClickHandler, bound once per holder.
        ClickBinder.bind(CategoryClickHandler(adapter, this, adapter.activity), binding.root as LinearLayout)
    }
}
