/*
 * Inflates a ConstraintLayout row, builds a ContainerBinding over it and returns a
 * PlaceholderViewHolder wrapping the layout. onBind sets no view state; its casts throw if the
 * holder has another class or a non-null item is not a NewsItem.
 */
package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.binding.ContainerBinding
import app.news.NewsItem

class PlaceholderDelegate2 : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131558920, parent, false)
            ?: throw NullPointerException("rootView")
        // The cast throws unless the inflated root is a ConstraintLayout.
        val layout = view as ConstraintLayout
        val binding = ContainerBinding(layout, 1)
        return PlaceholderViewHolder(layout)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val delegate = (holder as PlaceholderViewHolder)
        val it = item as NewsItem?
    }
}
