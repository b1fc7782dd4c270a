/*
 * Looks up the views of a junk-list group row once, when the holder is created, so binding code
 * reaches them through fields instead of searching the view tree on each bind.
 */
package app.garbage

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvoro.quick.browser.R

/** A group row of the junk list (layout item_garbage_group): kind, title, size, arrow, check box. */
class GroupViewHolder(itemView: View) : ItemViewHolder(itemView) {
    /**
     * Each field is nullable because findViewById returns null when the inflated layout has no
     * view with that id, so every use needs a safe call.
     */
    val divider: View? = itemView.findViewById(R.id.v_group_divider)
    val clickTarget: View? = itemView.findViewById(R.id.ll_group_click)
    val typeIcon: ImageView? = itemView.findViewById(R.id.iv_group_type)
    val titleText: TextView? = itemView.findViewById(R.id.tv_group_title)
    val sizeText: TextView? = itemView.findViewById(R.id.tv_group_size)
    val arrowContainer: View? = itemView.findViewById(R.id.fl_group_arrow)
    val expandIcon: ImageView? = itemView.findViewById(R.id.iv_group_expand)
    val checkContainer: View? = itemView.findViewById(R.id.fl_group_check)
    val checkIcon: ImageView? = itemView.findViewById(R.id.iv_group_check)
    val indicator: View? = itemView.findViewById(R.id.v_group_indicator)
}
