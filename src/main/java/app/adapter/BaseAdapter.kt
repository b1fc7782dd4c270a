package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.items.Item
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * A list adapter (BRVAH's BaseQuickAdapter) whose rows are AdapterItem holders: an item's view
 * type is its Item.getViewType(), and a row shows its item through AdapterItem.bind.
 */
abstract class BaseAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int, list: List<Any>): Int = (list[position] as Item).getViewType()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        if (item != null) (holder as AdapterItem<*>).bind(item)
    }
}
