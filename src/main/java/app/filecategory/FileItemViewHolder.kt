package app.filecategory

import androidx.recyclerview.widget.RecyclerView
import app.binding.FileItemBinding
import app.click.ClickBinder
import app.download.adapter.ClickAction
import app.launch.AppScope

/**
 * A row of the category screen's list, with the corner radius of its thumbnail (6 dp); a tap on
 * the row opens its file (ClickAction kind 2).
 */
class FileItemViewHolder(val adapter: FileListAdapter, val binding: FileItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val cornerRadius: Int = with(AppScope) { 6.dpToPx() }

    init {
        ClickBinder.bindClick(ClickAction(2, adapter, this), binding.root)
    }
}
