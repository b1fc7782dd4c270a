/*
 * Creates and binds a placeholder row that carries no data. onCreate inflates a layout and wraps
 * its root in a PlaceholderViewHolder, while onBind only casts its arguments and changes nothing
 * on screen.
 */
package app.feed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SimpleBinding
import android.view.LayoutInflater
import com.chad.library.adapter4.BaseMultiItemAdapter

class PlaceholderDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131558932, parent, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val binding = SimpleBinding(view, 1)
        return PlaceholderViewHolder(view)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, link: Any?) {
        // The cast assumes the holder came from this delegate's onCreate. Any other holder type
        // throws ClassCastException.
        val placeholderHolder = holder as PlaceholderViewHolder
        val item = link as CategoryItem?
    }
}
