/*
 * Bottom sheet with the details of one downloaded file: its cover, name, size, duration, source,
 * an optional hint and, for entries with several images, a four-column image grid. The public
 * fields are read only in setupContent, onContentReady and updateCover, so callers must fill them
 * before those run. setupContent fills the texts and cover and starts the bus observation, while
 * onContentReady binds the buttons and builds the grid.
 */
package app.download.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.BaseSerializableHolder
import app.binding.ListItemBinding2
import app.bookmark.DefaultValueSupplier
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import app.download.EventHandler
import app.download.task.DownloadTipClickHandler
import app.event.EventBus
import common.dpToPx
import app.launch.formatDuration
import app.launch.formatFileSize
import app.media.MediaItem
import app.sort.SortComparator
import app.start.ClickHandler
import app.tasks.FileNameUtils
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import file.type.ImageExtensions
import file.type.VideoExtensions
import java.io.File

/**
 * 明细
 *
 */
class DownloadDetailDialog : BaseBindingBottomSheet<ListItemBinding2>() {
    var imageUrl: String? = null
    var filePath: String? = null
    var sourceName: String? = null
    var tipClickHandler: DownloadTipClickHandler? = null
    var showHint: Boolean = false
    var fileSize: Long = 0
    var duration: Long = 0
    val images = mutableListOf<MediaItem>()

    init {
        lazy(DefaultValueSupplier(25))
    }

    /**
     * Pixel size of 32 dp, used as both the width and the height of the cover that Glide loads.
     */
    val imageSize = dpToPx(32)

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ListItemBinding2 {
        return ListItemBinding2.inflate(inflater)
    }

    override fun onContentReady() {
        with(binding) {
            ClickBinder.bind(ClickHandler(this@DownloadDetailDialog, 18), btnConfirm)
            ClickBinder.bind(ClickAction(1, this, this@DownloadDetailDialog), ivEdit)
            // 设置图片数据
            if (images.isEmpty()) {
                recyclerView.visibility = View.GONE
            } else if (images.size == 1) {
                recyclerView.visibility = View.GONE
            } else {
                if (images.size > 1) {
                    images.sortWith(SortComparator(9))
                }
                recyclerView.visibility = View.VISIBLE
                val adapter = VideoInfoAdapter()
                val layoutManager = GridLayoutManager(activity, 4)
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = adapter
                // The adapter gets a copy, so later edits to images do not reach the submitted
                // list. The selected item is the second entry after sorting.
                adapter.submitList(ArrayList(images))
                adapter.selectedItem = images[1]
            }
        }
    }

    override fun setupContent() {
        // Observes the bus channel named by BaseSerializableHolder's class name, with this dialog
        // as the lifecycle owner, and routes its events to EventHandler kind 6.
        EventBus.get(BaseSerializableHolder::class.java.name).observe(this,
            EventHandler(this,6)
        )
        updateCover()
        with(binding) {
            // 时间
            filePath?.let {
                timeText.text = File(it).nameWithoutExtension
                dateText.visibility = View.GONE
            }
            // A size of 0 keeps dateText hidden even though its text is set to the none string.
            // With two or more images, dateText keeps the state set above.
            if(images.size==0||images.size==1){
                if (fileSize==0L) {
                    dateText.visibility = View.GONE
                    dateText.text = getString(R.string.none)
                }else{
                    dateText.text = fileSize.formatFileSize()
                    dateText.visibility = View.VISIBLE
                }
            }
            //时长
            if(duration>0) {
                primaryText.text = formatDuration(duration)
                primaryText.visibility = View.VISIBLE
            }else{
                primaryText.visibility = View.GONE
            }
            // 来源
            statusText.visibility = View.GONE
            if (!sourceName.isNullOrEmpty()) {
                statusText.visibility = View.VISIBLE
                statusText.text = sourceName
            }

            // 提示
            if (showHint) {
                countText.text = getString(R.string.download_hint)
            }

        }
    }

    fun updateCover() {
        // A null filePath is looked up as an empty string, and the suffix alone picks one of the
        // three cover sources below.
        val fileName = FileNameUtils.getSuffix(filePath ?: "")
        with(binding){
            if (ImageExtensions.images.contains(fileName)) {
                val previewUrl = imageUrl
                Glide.with(coverImage)
                    .load(previewUrl)
                    .override(imageSize, imageSize)
                    .error(R.drawable.error)
                    .centerCrop()
                    .into(coverImage)
            } else if(VideoExtensions.videos.contains(fileName)){
                Glide.with(coverImage)
                    .load("file:///android_asset/guide/assets/poster.jpg")
                    .override(imageSize, imageSize)
                    .error(R.drawable.icon_film)
                    .centerCrop()
                    .into(coverImage)
            }else{
                coverImage.setImageResource(FileNameUtils.getFileIcon(fileName))
            }
        }
    }
    
    /**
     * State is never saved: the sheet dismisses itself whenever the host saves state, so it is not
     * restored after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        dismissAllowingStateLoss()
    }
}
