/*
 * Supplies the rows for view type 9. Each row is a PlaceholderViewHolder over an inflated
 * SimpleBinding root, and no data is bound.
 */
package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SimpleBinding
import com.chad.library.adapter4.BaseMultiItemAdapter

class TextItemDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PlaceholderViewHolder(SimpleBinding.inflate(LayoutInflater.from(context), parent).root)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // This only checks the holder type; a mismatch throws ClassCastException.
        holder as PlaceholderViewHolder
    }
}
