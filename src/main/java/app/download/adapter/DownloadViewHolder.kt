/*
 * Wires one download row so that the row, the more icon, the delete icon and the play frame each
 * get an ItemClickListener with its own type code, 0 to 3.
 */
package app.download.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.DownloadItemBinding
import app.click.clickWith

class DownloadViewHolder(val adapter: DownloadListAdapter, val binding: DownloadItemBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        val itemView = this.itemView
        clickWith(ItemClickListener(adapter, this, adapter.activity, 0), itemView)

        val ivMore = binding.ivMore
        clickWith(ItemClickListener(adapter, this, adapter.activity, 1), ivMore)

        val ivDelete = binding.ivDelete
        clickWith(ItemClickListener(adapter, this, adapter.activity, 2), ivDelete)

        val flPlay = binding.flPlay
        clickWith(ItemClickListener(adapter, this, adapter.activity, 3), flPlay)

        // A long press renames the download.
        itemView.setOnLongClickListener {
            // The item is read by layoutPosition at press time, so the rename targets whatever
            // item the row shows now.
            adapter.activity.renameDownload(adapter.items[layoutPosition] as app.browser.MediaItem)
            true
        }
    }
}
