package app.base

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over a plain list of items. Subclasses make the holders for each view
 * type and bind one item; the item list is replaced with [setList] and one row with [setItem].
 * context is the context of the RecyclerView the adapter is attached to.
 */
abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<Any?> = ArrayList()

    lateinit var context: Context

    open fun getItemViewType(position: Int, item: MutableList<Any?>): Int = 0

    abstract fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = getItemViewType(position, items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createViewHolder(parent.context, parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindViewHolder(holder, position, items[position])

    /** Replaces all rows. */
    fun setList(list: List<Any?>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Replaces the row at index, if there is one. */
    fun setItem(index: Int, item: Any?) {
        if (index < 0 || index >= items.size) return
        items[index] = item
        notifyItemChanged(index)
    }
}
