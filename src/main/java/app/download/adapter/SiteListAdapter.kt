/*
 * Lists media options for the download dialog, one row per MediaItem, with a label, an optional
 * size, a badge and a selected state. Labels come from the resolution, or from the URL's file name
 * when the resolution is 0. selected and hideBadge are only read during binding, so changing them
 * shows up only after the rows are notified. Items that are not MediaItem are left unbound.
 */
package app.download.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseAdapter
import app.binding.HeaderBinding
import app.launch.formatFileSize
import app.launch.getFileNameFromUrl
import app.media.MediaItem
import dialogs.DownloadDialog as DownloadTipsDialog

class SiteListAdapter(val fragment: DownloadTipsDialog) :
    BaseAdapter() {
    var selected: MediaItem? = null
    var hideBadge: Boolean = false

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder keeps this adapter so its click handler can reach the adapter and its dialog.
        return SiteViewHolder(
            this,
            HeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
        )
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        if (item is MediaItem) {
            holder as SiteViewHolder
            val url = item.url
            val divider = holder.binding.divider as TextView
            // With a null URL, the label is cleared and the size view is hidden.
            if (url != null) {
                // With resolution 0 the label is the file name up to its first dot, e.g. "a.b.mp4"
                // gives "a"; a name without a dot is shown whole.
                if (item.resolution == 0) {
                    if (url.isNotEmpty()) {
                        val name = getFileNameFromUrl(url)
                        if (name.isNotEmpty()) {
                            val dotIndex = name.indexOf(".")
                            if (dotIndex == -1) {
                                divider.setText(name)
                            } else {
                                divider.setText(name.substring(0, dotIndex))
                            }
                        }
                    }
                } else {
                    // A resolution of 720 shows as "720P".
                    val text = item.resolution.toString() + "P"
                    divider.setText(text)
                }

                // A size of 0 hides the size view instead of showing a zero size.
                if (item.size == 0L) {
                    holder.binding.title.setVisibility(View.GONE)
                } else {
                    holder.binding.title.setVisibility(View.VISIBLE)
                    val size = item.size.formatFileSize()
                    holder.binding.title.setText(size)
                }
            } else {
                divider.setText("")
                holder.binding.title.setVisibility(View.GONE)
            }
            // The subtitle is always hidden in these rows.
            holder.binding.subtitle.setVisibility(View.GONE)

            val owner = holder.adapter
            // The badge shows only on the row at adapter position 0, and only while hideBadge is
            // false.
            val visible = if ((owner.hideBadge) || holder.bindingAdapterPosition != 0) View.GONE else View.VISIBLE
            holder.binding.action.setVisibility(visible)

            // Uses MediaItem equality; while selected is null, no row is marked.
            val isSelected = (item == owner.selected)
            holder.binding.icon.setSelected(isSelected)
            holder.binding.divider.setSelected(isSelected)
            holder.binding.title.setSelected(isSelected)
        }
    }
}
