/*
 * Builds a row that contains an inner RecyclerView and fills that list from a FourKind item.
 * onCreate inflates the layout, checks three required children in turn and wraps them in a
 * MultiViewBinding for a NestedListViewHolder, whose inner adapter is already attached. onBind
 * maps each entry of the item's delegate list to a ShortItemModel and submits the result.
 */
package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import androidx.viewbinding.ViewBindings
import app.binding.MultiViewBinding
import app.browser.FourKind
import app.browser.TypedValue2
import app.shorts.ShortItemModel
import com.ixvoro.quick.browser.R

class NestedListDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.news_short_videos,
            parent,
            false
        )
        // Id of the first required child that is missing
        var missingId = 2131363866
        val content = ViewBindings.findChildViewById<View>(view, 2131363866) as RecyclerView?
        if (content != null) {
            // Advanced just before each next lookup, so the checks run in the order RecyclerView,
            // TextView, third view, and the error reports the first one that was absent.
            missingId = 2131364337
            if ((ViewBindings.findChildViewById<View>(view, 2131364337) as TextView?) != null) {
                missingId = 2131364393
                val line = ViewBindings.findChildViewById<View>(view, 2131364393)
                if (line != null) {
                    val binding = MultiViewBinding(view as ConstraintLayout, content, line, 3)
                    return NestedListViewHolder(binding)
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val viewHolder = holder as NestedListViewHolder
        val typedValue2 = item as TypedValue2?
        
        if (typedValue2 is FourKind) {
            val newsList = typedValue2.delegate?.items
            if (newsList != null) {
                val innerAdapter = viewHolder.innerAdapter
                innerAdapter.submitList(newsList.map { ShortItemModel(it) })
            }
        }
    }
    
}
