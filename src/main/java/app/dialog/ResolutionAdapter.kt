/*
 * Shows MediaItem entries as HeaderBinding rows for the detect dialog and marks the row whose item
 * equals selectedItem as selected. bindViewHolder labels a row with its height plus "P", or, when
 * height is 0, with the file name from its url minus the extension. It shows the formatted size
 * unless the size is 0 and hides the subtitle and action. Each ItemViewHolder keeps this adapter
 * so its click listener can reach selectedItem and fragment.
 */
package app.dialog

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

internal class ResolutionAdapter(
    val fragment: DetectDialog
) : BaseAdapter() {

    /**
     * Compared with each bound item by ==, so null marks no row as selected.
     */
    var selectedItem: MediaItem? = null

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = HeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent
        )
        return ItemViewHolder(this, binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val viewHolder = holder as ItemViewHolder
        item?.let { mediaItem ->
            mediaItem as MediaItem
            val binding = viewHolder.binding
            val url = mediaItem.url
            // When url is null, neither the label nor the size is set for the row.
            url?.let { itemUrl ->
                if (mediaItem.height == 0) {
                    if (itemUrl.isNotEmpty()) {
                        val filename = getFileNameFromUrl(itemUrl)
                        if (filename.isNotEmpty()) {
                            // Only the text after the last dot is cut, so "a.b.mp4" shows as
                            // "a.b".
                            val lastIndex = filename.lastIndexOf(".")
                            if (lastIndex == -1) {
                                (binding.divider as TextView).text = filename
                            } else {
                                (binding.divider as TextView).text = filename.substring(0, lastIndex)
                            }
                        }
                    }
                } else {
                    (binding.divider as TextView).text = "${mediaItem.height}P"
                }

                // A size of 0 hides the size text entirely instead of showing a formatted zero.
                if (mediaItem.size == 0L) {
                    binding.title.visibility = View.GONE
                } else {
                    binding.title.visibility = View.VISIBLE
                    val size = mediaItem.size.formatFileSize()
                    binding.title.text = size
                }
            }

            binding.subtitle.visibility = View.GONE
            binding.action.visibility = View.GONE

            // The same selected flag goes to the icon, divider, title and subtitle so the row's
            // selector drawables change together.
            val isSelected = item == viewHolder.adapter.selectedItem
            binding.icon.isSelected = isSelected
            binding.divider.isSelected = isSelected
            binding.title.isSelected = isSelected
            binding.subtitle.isSelected = isSelected
        }
    }
}
