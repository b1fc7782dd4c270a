/*
 * Adapts PopupItem entries to rows of a dropdown list. onCreateViewHolder inflates a row, finds
 * its three child views, wraps them in an ItemViewHolder and fixes the title width to itemWidth.
 * onBindViewHolder fills in the title, hides binding.first on the first row and shows the icon
 * only when one is set.
 */
package ui.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter

import app.binding.CardBinding

import android.view.LayoutInflater

import androidx.viewbinding.ViewBindings

class DropdownAdapter : BaseQuickAdapter<PopupItem, RecyclerView.ViewHolder>() {

    /**
     * Read only when a holder is created, so it must be set before rows are first laid out;
     * ListPopup sets it before submitList.
     */
    var itemWidth = 0

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558916, parent, false)
        // Id reported when a required child view is missing
        var missingId = 2131362715
        val divider = ViewBindings.findChildViewById<View>(view, 2131362715)
        if (divider != null) {
            missingId = 2131363200
            val icon = ViewBindings.findChildViewById<View>(view, 2131363200) as AppCompatImageView?
            if (icon != null) {
                missingId = 2131364243
                val title = ViewBindings.findChildViewById<View>(view, 2131364243) as TextView?
                if (title != null) {
                    val holder = ItemViewHolder(CardBinding(view as RelativeLayout, title, divider, icon, 4))
                    (holder.binding.third as TextView).layoutParams.width = itemWidth
                    return holder
                }
            }
        }
        // missingId holds the last lookup attempted, so the message names the first child that was
        // absent.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int,
        o: PopupItem?
    ) {
        val item = o ?: return
        val binding = (holder as ItemViewHolder).binding
        // binding.first is hidden for position 0 only and shown on every later row.
        if(i==0) binding.first.visibility = View.GONE else binding.first.visibility = View.VISIBLE
        (binding.third as TextView).setText(item.titleRes)
        val icon = binding.second as AppCompatImageView
        // An iconRes of 0 means no icon, and the image view is removed from layout with GONE.
        if(item.iconRes!=0) { icon.visibility = View.VISIBLE; icon.setImageResource(item.iconRes) } else icon.visibility = View.GONE
    }

}
