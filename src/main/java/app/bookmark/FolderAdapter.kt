/*
 * Binds the folder picker rows, each through a FolderViewHolder. The row's item is read from items
 * by position rather than the passed item, and an out-of-range position leaves the row unbound.
 */
package app.bookmark

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvoro.quick.browser.R

class FolderAdapter: BaseQuickAdapter<BookmarkItem, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, item: BookmarkItem?
    ) {
        holder as FolderViewHolder

        val updatedItem = items.getOrNull(position) ?: return

        updatedItem.run {
            val rawData = bookmark
            // uuid "0" marks the Desktop root entry that loadFoldersJob appends. For that row the
            // subtitle is shown and the action and divider are hidden.
            val isDesktop = rawData.uuid == "0"
            val isLast = holder.bindingAdapterPosition == itemCount.minus(1)

            holder.binding.apply {
                action.isGone = isDesktop
                (action as ImageView).setImageResource(R.drawable.ic_folder)
                title.text = rawData.name
                icon.isSelected = updatedItem.isSelected
                subtitle.isVisible = isDesktop
                divider.isGone = isDesktop
                // The last row always hides subtitle and divider. loadFoldersJob puts Desktop
                // last, so with its list the Desktop row ends up with subtitle, divider and action
                // all hidden.
                if (isLast) { subtitle.isGone = true; divider.isGone = true }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder = FolderViewHolder(parent)
}
