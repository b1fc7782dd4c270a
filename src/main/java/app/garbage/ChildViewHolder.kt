/*
 * Holds the views of one child row in the garbage list, each found by id once when the holder is
 * created.
 */
package app.garbage

import com.ixvoro.quick.browser.R

class ChildViewHolder(itemView: android.view.View) : RowViewHolder(itemView) {
    val thumbnail: com.google.android.material.imageview.ShapeableImageView = itemView.findViewById(R.id.cat_image_view)
    val titleText: android.widget.TextView = itemView.findViewById(R.id.text_title)
    val sizeText: android.widget.TextView = itemView.findViewById(R.id.text_count)
    val dateText: android.widget.TextView = itemView.findViewById(R.id.text_status)
    /**
     * Its isSelected state is the child's check state, which ChildCheckClickListener reads and
     * flips.
     */
    val checkIcon: androidx.appcompat.widget.AppCompatImageView = itemView.findViewById(R.id.iv_source_icon)
    val itemContainer: android.view.View = itemView.findViewById(R.id.item_bookmark_folder_icon)
    val rootLayout: androidx.constraintlayout.widget.ConstraintLayout = itemView.findViewById(R.id.bookmark_root_view)
}
