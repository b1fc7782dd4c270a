package app.download.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding
import app.click.ClickBinder
import app.launch.formatFileSize
import app.media.MediaItem
import app.start.ClickHandler

/**
 * The qualities of the guide video's sheet (DownloadDetailDialog), a grid of quality chips in the
 * detect sheet's chip rows: each shows its height ("720P") and size; [selectedItem] has the
 * selected look.
 */
class VideoInfoAdapter : ListAdapter<MediaItem, VideoInfoViewHolder>(object : DiffUtil.ItemCallback<MediaItem>() {
    override fun areItemsTheSame(oldItem: MediaItem, newItem: MediaItem) = oldItem === newItem
    override fun areContentsTheSame(oldItem: MediaItem, newItem: MediaItem) = oldItem === newItem
}) {
    var selectedItem: MediaItem? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoInfoViewHolder(HeaderBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: VideoInfoViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        (binding.divider as TextView).text = "${item.height}P"
        binding.title.text = item.size.formatFileSize()
        binding.subtitle.visibility = View.GONE
        binding.action.visibility = View.GONE
        val isSelected = item == selectedItem
        binding.icon.isSelected = isSelected
        binding.divider.isSelected = isSelected
        binding.title.isSelected = isSelected
    }
}

/** A quality chip of [VideoInfoAdapter]; a tap goes to ClickHandler kind 19. */
class VideoInfoViewHolder(val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        ClickBinder.bind(ClickHandler(this, 19), itemView)
    }
}
