/*
 * Builds and binds the date-header rows of SearchHistoryAdapter (view type 0). onCreate inflates
 * the row and checks two required children in turn, throwing if either is absent. onBind writes
 * the entry's day into the label and hides the divider on the first row.
 */
package app.history.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.binding.InfoBinding
import app.browser.FormState
import app.launch.formatRelativeDate
import androidx.viewbinding.ViewBindings
import java.text.SimpleDateFormat
import java.util.Date

class HistoryDateDelegate(private val owner: SearchHistoryAdapter): BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131558913, parent, false)
        // id of the child that was not found, reported below
        var missingId = 2131364337
        val label = ViewBindings.findChildViewById<View>(view, 2131364337) as TextView?
        if (label != null) {
            // This point is reached only when the label exists, so from here a failure reports the
            // line's id.
            missingId = 2131364393
            val vLine = ViewBindings.findChildViewById<View>(view, 2131364393)
            if (vLine != null) {
                val binding = InfoBinding(view as LinearLayout, label as TextView, vLine, 2)
                return HistoryItemViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val binding = (holder as HistoryItemViewHolder).binding
        val historyItem = item as FormState? ?: return
        // A time of zero or less leaves the label text unchanged.
        if (historyItem.time > 0) {
            val label = formatRelativeDate(historyItem.time, owner.context)
            // When formatRelativeDate gives null or empty text, the label falls back to a
            // yyyy-MM-dd date in the device's default time zone.
            if (!label.isNullOrEmpty()) {
                binding.label.text = label
            } else {
                val fmt = SimpleDateFormat("yyyy-MM-dd").format(Date(historyItem.time))
                if (!fmt.isNullOrEmpty()) {
                    binding.label.text = fmt
                }
            }
        }
        // This uses the holder's adapter position, so the header at row 0 has no divider and every
        // later header shows one.
        binding.divider.visibility = if (holder.bindingAdapterPosition > 0) View.VISIBLE else View.GONE
    }
}
