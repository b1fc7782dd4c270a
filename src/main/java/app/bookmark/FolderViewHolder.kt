/*
 * Row holder for the folder picker. It inflates item_select_folder against the parent without
 * attaching it, so RecyclerView attaches the row itself.
 */
package app.bookmark

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding
import com.ixvoro.quick.browser.R

class FolderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_select_folder, parent, false)
) {

    /**
     * Built once per holder, at construction. The root is cast to LinearLayout, so any other root
     * type throws ClassCastException. Each of the five children is looked up by id, and a missing
     * one throws a NullPointerException naming its resource.
     */
    val binding: HeaderBinding = run {
        val rootView = itemView as LinearLayout
        HeaderBinding(
            rootView,
            rootView.findViewById<AppCompatImageView>(R.id.iv_check)
                ?: throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(R.id.iv_check)}"),
            rootView.findViewById<AppCompatImageView>(R.id.iv_start)
                ?: throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(R.id.iv_start)}"),
            rootView.findViewById<TextView>(R.id.tv_title)
                ?: throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(R.id.tv_title)}"),
            rootView.findViewById<View>(R.id.v_root_line)
                ?: throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(R.id.v_root_line)}"),
            rootView.findViewById<View>(R.id.v_child_line)
                ?: throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(R.id.v_child_line)}")
        )
    }
}
