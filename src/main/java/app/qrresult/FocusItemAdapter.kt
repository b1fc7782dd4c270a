/*
 * Binds result items into a list: each row shows the item's icon resource and title from the
 * matching view holder.
 */
package app.qrresult

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

class FocusItemAdapter(data: List<ResultItem>) : BaseQuickAdapter<ResultItem, RecyclerView.ViewHolder>(data) {

    /**
     * The cast holds because onCreateViewHolder only creates FocusItemViewHolder; the item is
     * re-read by position, and an out-of-range position leaves the row unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: ResultItem?) {
        (holder as FocusItemViewHolder).let { h ->
            items.getOrNull(position)?.let { i ->
                h.binding.let { b ->
                    (b.first as AppCompatImageView).setImageResource(i.iconRes)
                    (b.second as TextView).setText(i.title)
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FocusItemViewHolder(parent = parent)
    }
}
