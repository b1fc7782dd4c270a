/*
 * Renders the detect dialog's list of found videos: MediaItem entries become VideoItemViewHolder
 * rows, and every other entry becomes a spacer row whose height comes from itemHeight. Binding a
 * video row fills these parts in order from the MediaItem: the resolution label and variant grid,
 * the progress and pause controls, then the title, size, duration and thumbnail. When there are
 * several variants, the list is sorted in place and handed to the holder's ResolutionAdapter on
 * every bind.
 */
package app.dialog

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiViewBinding2
import app.binding.VideoItemBinding
import app.media.MediaItem
import app.download.task.DownloadStarter2
import app.launch.ScreenUtils
import app.launch.formatDuration
import app.launch.formatFileSize
import app.launch.getFileNameFromUrl
import app.sort.SortComparator
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import app.base.BaseAdapter

class VideoListAdapter(val host: DetectDialog) : BaseAdapter() {

    /**
     * Used as both width and height of each Glide override, so thumbnails are decoded as 60 dp
     * squares.
     */
    val thumbWidth = ScreenUtils.dpToPx(60)
    /**
     * Spacer rows copy this into their view height when bound, so a change only shows on rows
     * bound afterwards.
     */
    var itemHeight = ScreenUtils.dpToPx(132)

    /**
     * MediaItem entries map to type 0, and anything else, null included, maps to type 1;
     * createViewHolder relies on these two values.
     */
    override fun getItemViewType(position: Int, items: MutableList<Any?>): Int {
        val item = items[position]
        return if (item is MediaItem) 0 else 1
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // Spacer rows only get their height refreshed; requestLayout makes the new height take
        // effect.
        if (holder is SpacerViewHolder) {
            val params = holder.binding.otherView.layoutParams
            params.height = holder.adapter.itemHeight
            holder.binding.otherView.requestLayout()

        } else if (holder is VideoItemViewHolder) {
            // When the item is not a MediaItem, or later has no url, binding stops early. The rest
            // of the recycled row is not reset.
            val videoItem: MediaItem = item as? MediaItem ?: return

            val binding = holder.binding
            binding.selectBox.isSelected = videoItem.selected
            val videoUrl = videoItem.url ?: return

            @Suppress("UNCHECKED_CAST")
            val resolutions = (videoItem.variants as? MutableList<MediaItem>) ?: arrayListOf()
            if (resolutions.isEmpty()) {
                binding.rvResolutions.visibility = View.GONE
                binding.tvResolution.visibility = View.GONE
            } else if (resolutions.size == 1) {
                binding.rvResolutions.visibility = View.GONE

                binding.tvResolution.visibility = View.VISIBLE
                val context = AppContextHolder.getContext()
                val normalColor = context.getColor(R.color.black_text_color)
                binding.tvResolution.setTextColor(normalColor)
                if (!videoItem.expanded) {
                    binding.tvResolution.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,0, R.drawable.down_arrow_top2,0
                    )
                } else {
                    binding.tvResolution.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,0, R.drawable.down_arrow_down2,0
                    )
                }
                binding.tvResolution.setBackgroundResource(R.drawable.background_shape_radius_22_gray_highlight)


                // The check reads index 0, but the text reads selectedIndex, so with one variant
                // selectedIndex must be 0 or the get throws.
                if (resolutions.get(0).height != 0) {
                    binding.tvResolution.text =
                        resolutions.get(videoItem.selectedIndex).height.toString() + "P"
                    binding.tvResolution.visibility = View.VISIBLE
                } else {
                    binding.tvResolution.visibility = View.GONE
                }
            } else {
                if (resolutions.size > 1) {
                    // Sorting before selectedIndex is read means the index refers to positions in
                    // the sorted order, which SortComparator(1) decides.
                    resolutions.sortWith(
                        SortComparator(1)
                    )
                }

                if (videoItem.expanded) {
                    binding.rvResolutions.visibility = View.VISIBLE
                } else {
                    binding.rvResolutions.visibility = View.GONE
                }

                if (resolutions.get(0).height != 0) {
                    binding.tvResolution.text = resolutions.get(0).height.toString() + "P"
                    binding.tvResolution.visibility = View.VISIBLE
                } else {
                    binding.tvResolution.visibility = View.GONE
                }

                // The adapter receives a copy of the sorted list, so later changes to the item's
                // variants reach it only on the next bind; the highlighted entry is the variant at
                // selectedIndex.
                val resolutionAdapter = binding.rvResolutions.adapter as ResolutionAdapter
                resolutionAdapter.setList(ArrayList(resolutions))
                resolutionAdapter.selectedItem = resolutions.get(videoItem.selectedIndex)

                // Whatever the height check above chose, in this case the label ends up visible
                // and shows the selected variant's height; for example, with sorted heights 1080,
                // 720 and 480 and selectedIndex 1, it reads "720P".
                binding.tvResolution.visibility = View.VISIBLE
                val context = AppContextHolder.getContext()
                val normalColor = context.getColor(R.color.gray_text_color)
                binding.tvResolution.setTextColor(normalColor)

                if (!videoItem.expanded) {
                    binding.tvResolution.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,R.drawable.down_arrow_top1, 0
                    )
                } else {
                    binding.tvResolution.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.down_arrow_down1,0
                    )
                }

                binding.tvResolution.setBackgroundResource(R.drawable.background_shape_radius_22_gray)
                binding.tvResolution.text =
                    resolutions.get(videoItem.selectedIndex).height.toString() + "P"
            }


            val progress = videoItem.progress
            // -1 and 100 both count as not downloading: the select box and resume group show, and
            // the circle and pause button hide. Any other value, such as 42, shows the circle at
            // 42 with the pause button and hides the select box.
            if (progress == -1 || progress == 100) {
                binding.resumeGroup.visibility = View.VISIBLE
                binding.doneGroup.visibility = View.GONE

                binding.progressCircle.visibility = View.GONE
                binding.ivPause.visibility = View.GONE
                binding.selectBox.visibility = View.VISIBLE

                binding.progressGroup.visibility = View.INVISIBLE
            } else {
                binding.resumeGroup.visibility = View.GONE
                binding.doneGroup.visibility = View.GONE

                binding.progressCircle.visibility = View.VISIBLE
                binding.ivPause.visibility = View.VISIBLE

                binding.progressCircle.progress = videoItem.progress
                binding.selectBox.visibility = View.GONE
                binding.progressGroup.visibility = View.VISIBLE
            }

            // States 3 and 9 get the download icon and every other state gets the pause icon; the
            // button itself is only visible while progress is neither -1 nor 100.
            if (videoItem.state == 3 || videoItem.state == 9) {
                binding.ivPause.setImageResource(R.drawable.icon_ic_downlod)
            } else {
                binding.ivPause.setImageResource(R.drawable.icon_ic_pause)
            }

            val customName = videoItem.customName
            // Title precedence: customName first, then fileName, then a name taken from the URL,
            // and the item title only when that name is empty, so a rename stored in customName
            // always wins.
            if (customName == null) {
                var fileName = videoItem.fileName
                if (fileName == null) {
                    fileName = getFileNameFromUrl(videoUrl)
                }
                if (fileName.isEmpty()) {
                    binding.tvTitle.text = videoItem.title
                } else {
                    val displayTitle = fileName
                    binding.tvTitle.text = displayTitle
                }
            } else {
                binding.tvTitle.text = customName
            }


            val fileSize = videoItem.size
            if (fileSize == 0L) {
                binding.tvFileSize.visibility = View.GONE
            } else {
                binding.tvFileSize.text = fileSize.formatFileSize()
                binding.tvFileSize.visibility = View.VISIBLE
            }

            val duration = videoItem.duration
            // The duration is multiplied by 1000 and truncated before formatting; for example,
            // 12.5 becomes 12500.
            if (duration == 0.0) {
                binding.tvDuration.visibility = View.GONE
            } else {
                binding.tvDuration.visibility = View.VISIBLE
                binding.tvDuration.text = formatDuration((videoItem.duration * 1000).toLong())
            }


            val thumbnailUrl = videoItem.thumbnailUrl
            val ivThumbnail = binding.ivThumbnail


            // A non-empty thumbnailUrl wins; otherwise a thumbnail stored in
            // DownloadStarter2.thumbnails under the video URL is used, and the default image when
            // neither exists.
            if (thumbnailUrl != null && thumbnailUrl.isNotEmpty()) {
                Glide.with(ivThumbnail)
                    .load(thumbnailUrl)
                    .override(holder.adapter.thumbWidth, holder.adapter.thumbWidth)
                    .centerCrop()
                    .placeholder(R.drawable.thumb_default)
                    .into(ivThumbnail)

            } else {


                val localThumbnail = DownloadStarter2.thumbnails.get(videoUrl)
                if (localThumbnail != null) {
                    if (localThumbnail.startsWith("file:///")) {
                        Glide.with(binding.root.context)
                            .load(Uri.parse(localThumbnail))
                            .override(holder.adapter.thumbWidth, holder.adapter.thumbWidth)
                            .centerCrop()
                            .placeholder(R.drawable.thumb_default)
                            .listener(
                                ThumbnailLoadListener()

                            )
                            .into(ivThumbnail)
                    } else {
                        Glide.with(ivThumbnail)
                            .load(localThumbnail)
                            .override(holder.adapter.thumbWidth, holder.adapter.thumbWidth)
                            .centerCrop()
                            .placeholder(R.drawable.thumb_default)
                            .into(ivThumbnail)
                    }
                } else {

                    ivThumbnail.setImageResource(R.drawable.thumb_default)
                }
            }
        }
    }

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType 0 comes from getItemViewType for MediaItem entries; every other value builds a
        // spacer row.
        return if (viewType == 0) {
            VideoItemViewHolder(
                this,
                VideoItemBinding.bind(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_video_list,
                        parent,
                        false
                    )
                )
            )
        } else {
            val spacer = LayoutInflater.from(context).inflate(R.layout.multi_view, parent, false)
            SpacerViewHolder(this, MultiViewBinding2(spacer as ViewGroup, spacer, 4))
        }
    }
}
