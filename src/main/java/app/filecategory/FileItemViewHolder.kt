package app.filecategory

import androidx.recyclerview.widget.RecyclerView
import app.binding.FileItemBinding
import app.launch.AppScope

/** A row of the category screen's list, with the corner radius of its thumbnail (6 dp). */
class FileItemViewHolder(val adapter: FileListAdapter, val binding: FileItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val cornerRadius: Int = with(AppScope) { 6.dpToPx() }
}
