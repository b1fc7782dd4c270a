/*
 * Binds a mixed list of rows for the download screen: date headers, download entries, a
 * recommendations strip and a help panel. The row kind comes from the type field of each
 * TypedValue item. createViewHolder inflates one layout per view type and wraps its views in a
 * binding, throwing if a required view id is absent. bindViewHolder then casts the holder and the
 * item to the pair that type expects. Download rows take one of two paths, depending on whether
 * the item's source has been filled in; loadDownloadInfo fills it and then asks for a rebind. The
 * recommendations row writes recommendHeight and the help row reads it to size itself, so those
 * two rows share that state.
 */
package app.download.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import api.model.Website
import app.base.BaseAdapter
import app.binding.CardBinding
import app.binding.DownloadItemBinding
import app.binding.DownloadListBinding
import app.binding.InfoBinding
import app.binding.MultiViewBinding
import app.browser.MediaItem
import app.browser.TypedValue2 as TypedValue
import app.launch.AppScope.dpToPx
import app.launch.formatDuration
import app.launch.formatFileSize
import app.launch.formatRelativeDate
import app.tasks.FileNameUtils
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.base.widget.CircleProgress
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.imageview.ShapeableImageView
import file.type.ImageExtensions
import file.type.VideoExtensions
import java.io.File

/**
 * Holds the owning activity, which bind reads for the search keyword, image size, corner radius
 * and the outer RecyclerView's height.
 */
class DownloadListAdapter(val activity: DownloadListActivity) : BaseAdapter() {

    /**
     * Pixel height of the recommendations strip as last bound: 151.dpToPx() when recommendList has
     * entries, 0 otherwise. The help row subtracts it from the list height, so it is only current
     * after the recommendations row has been bound.
     */
    var recommendHeight: Int = 0
    /**
     * Sites shown in the recommendations row. Null or empty hides that row's list and zeroes
     * recommendHeight. It is read only at bind time, so a change shows only after that row is
     * rebound.
     */
    var recommendList: ArrayList<Website?>? = null

    override fun getItemViewType(
        position: Int,
        list: MutableList<Any?>
    ): Int {
        // Every entry must be a TypedValue or the cast throws ClassCastException. Its type value
        // is passed straight to createViewHolder's when.
        return (list[position] as TypedValue).type
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        // A null entry returns without touching the holder, so a recycled row keeps whatever it
        // showed before.
        if (item == null) return
        item as TypedValue

        // 0: date header, 1: download item, 2: recommendations, 3: help
        when (item.type) {
            0 -> {
                // Each branch casts the holder to the class createViewHolder builds for that type,
                // so a type and holder mismatch throws ClassCastException. Type-0 items must also
                // be PlaceholderItem, and only their timestamp is used.
                holder as DownloadViewHolder2
                val placeholder = item as PlaceholderItem
                holder.binding.label.text = formatRelativeDate(placeholder.timestamp, holder.itemView.context)
            }
            1 -> {
                holder as DownloadViewHolder
                val mediaItem = item as MediaItem
                val binding = holder.binding
                val adapter = holder.adapter
                val activity = adapter.activity
                // The divider is hidden on the first row and on any row directly under a date
                // header. Example: items [header, A, B] give A no divider, because the previous
                // item is type 0, and give B a divider. The short-circuit means position - 1 is
                // read only when position > 0.
                if (position == 0 || (adapter.items[position - 1] as TypedValue).type == 0) {
                    binding.divider.visibility = View.GONE
                } else {
                    binding.divider.visibility = View.VISIBLE
                }

                // 标题
                if (adapter.activity.keyword.isNotEmpty()) {
                    val spannable = SpannableString(mediaItem.title)
                    val startIndex = mediaItem.title.indexOf(adapter.activity.keyword)
                    if (startIndex != -1) {
                        spannable.setSpan(
                            ForegroundColorSpan(adapter.activity.getColor(R.color.red)),
                            startIndex,
                            startIndex + adapter.activity.keyword.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    binding.title.text = spannable
                } else {
                    binding.title.text = mediaItem.title
                }

                // pending is reset first because the branches below only ever make it visible.
                // Without this reset, a recycled holder could keep pending visible from an earlier
                // row.
                binding.pending.visibility = View.GONE

                val downloadInfo = mediaItem.source
                val statusText = binding.statusText
                val sizeText = binding.sizeText
                val iconView = binding.icon
                val iconV2 = binding.doneView
                val threeDots = binding.actionButton
                val fileProgress = binding.progress
                val statusIcon = binding.statusIcon
                val pending = binding.pending
                val fileStatusLine = binding.progressBar
                val duration = binding.durationText
                // loadDownloadInfo fills source from the m3u8 download table by url and name and
                // then triggers a rebind. While source is null, the else branch draws the item
                // from its own fields alone.
                if (downloadInfo != null) {
                    // A duration of zero or less hides the label instead of showing a zero time.
                    if (mediaItem.duration <= 0) {
                        duration.visibility = View.GONE
                    } else {
                        duration.visibility = View.VISIBLE
                        duration.text = formatDuration(mediaItem.duration)
                    }
                    // The ring takes priority directly. When priority is 100, the next check
                    // forces quality to 4, so the done layout below is chosen in this same bind.
                    fileProgress.setProgress(mediaItem.priority) // progress
                    if (mediaItem.priority == 100 && mediaItem.quality != 4){
                        mediaItem.quality = 4
                    }
                    // 图标
                    if (!downloadInfo.source.isNullOrEmpty()) {
                        Glide.with(iconView).load(downloadInfo.source).override(activity.imageSize, activity.imageSize).placeholder(R.drawable.ic_error).transform(CenterCrop(), RoundedCorners(activity.cornerRadius)).into(iconView)
                    } else {
                        Glide.with(iconView).clear(iconView)
                        iconView.setImageResource(FileNameUtils.getFileIcon("m3u8"))
                    }
                    // 状态
                    sizeText.visibility = View.VISIBLE
                    // The colour is reset to gray on every bind because the missing-file case
                    // below switches it to gray_400 and holders are reused.
                    statusText.setTextColor(holder.itemView.context.resources.getColor(R.color.gray))
                    val quality = mediaItem.quality
                    // Quality 0 and 4 take the done layout, and every other value is an active
                    // row. Among active rows, 9 and 3 share the error-ring layout (9 picks
                    // during_pause, 3 picks download_fail). 10 shows pending in place of the
                    // progress line. Any other value shows size and uses artist as the status
                    // text.
                    if (quality != 0 && quality != 4){
                        if (quality == 9 || quality == 3){
                            iconV2.visibility = View.GONE
                            threeDots.visibility = View.VISIBLE
                            fileStatusLine.visibility = View.VISIBLE
                            fileProgress.visibility = View.VISIBLE
                            statusText.visibility = View.VISIBLE
                            // Rows with quality 9 or 3 hide the size text but leave the ring
                            // visible at its last progress value.
                            sizeText.visibility = View.GONE
                            statusIcon.setImageResource(R.drawable.ic_error_ring)
                            val resourceId = if (mediaItem.quality == 9) {
                                R.string.during_pause
                            } else {
                                R.string.download_fail
                            }
                            val errorText = holder.itemView.context.getString(resourceId)
                            statusText.text = errorText
                        } else {
                            // Only 10 swaps the progress line for pending; for other values
                            // pending stays hidden because of the reset above.
                            if (quality == 10) {
                                pending.visibility = View.VISIBLE
                                fileStatusLine.visibility = View.GONE
                            } else {
                                fileStatusLine.visibility = View.VISIBLE
                            }
                            iconV2.visibility = View.GONE
                            threeDots.visibility = View.VISIBLE
                            fileProgress.visibility = View.VISIBLE
                            statusText.visibility = View.VISIBLE
                            sizeText.visibility = View.VISIBLE
                            sizeText.text = mediaItem.size.formatFileSize()
                            statusIcon.setImageResource(R.drawable.ic_pending)
                            statusText.text = mediaItem.artist
                        }

                    }else{
                        // done
                        iconV2.visibility = View.VISIBLE
                        sizeText.visibility = View.VISIBLE
                        threeDots.visibility = View.GONE
                        statusText.visibility = View.GONE
                        fileProgress.visibility = View.GONE
                        fileStatusLine.visibility = View.GONE
                        // The file at mediaItem.url is checked on every bind. If the file exists
                        // and quality is 0, the row shows transcoding with pending in place of the
                        // done icon. If the file is missing and quality is 0, it shows the same.
                        // If the file is missing and quality is anything else, size is hidden and
                        // status shows file_not_exists in gray_400.
                        if (File(mediaItem.url).exists()){
                            if (mediaItem.quality == 0) {
                                sizeText.setText(R.string.transcoding)
                                threeDots.visibility = View.GONE
                                pending.visibility = View.VISIBLE
                                iconV2.visibility = View.GONE
                            }else{
                                sizeText.text = (downloadInfo.createTime ?: 0L).formatFileSize()
                            }
                        } else if (mediaItem.quality == 0) { // 找不到文件
                            sizeText.setText(R.string.transcoding)
                            threeDots.visibility = View.GONE
                            pending.visibility = View.VISIBLE
                            iconV2.visibility = View.GONE
                        } else { // 错误
                            sizeText.visibility = View.GONE
                            statusText.visibility = View.VISIBLE
                            statusText.setText(R.string.file_not_exists)
                            statusText.setTextColor(holder.itemView.context.resources.getColor(R.color.gray_400))
                        }
                    }

                } else {
                    // duration
                    if (mediaItem.duration <= 0) {
                        duration.visibility = View.GONE
                    } else {
                        duration.visibility = View.VISIBLE
                        duration.text = formatDuration(mediaItem.duration)
                    }
                    // 图标
                    if (ImageExtensions.images.contains(mediaItem.iconUrl)) {
                        if (mediaItem.quality == 4){
                            Glide.with(iconView).load(mediaItem.url).placeholder(R.drawable.ic_error).transform(CenterCrop(), RoundedCorners(activity.cornerRadius)).into(iconView)
                            val shapeAppearanceBuilder = iconView.shapeAppearanceModel.toBuilder()
                            shapeAppearanceBuilder.setAllCornerSizes(activity.cornerRadius.toFloat())
                            iconView.shapeAppearanceModel = shapeAppearanceBuilder.build()
                        }else{
                            Glide.with(iconView).load(mediaItem.name).override(activity.imageSize, activity.imageSize).placeholder(R.drawable.ic_error).transform(CenterCrop(), RoundedCorners(activity.cornerRadius)).into(iconView)
                            val shapeAppearanceBuilder = iconView.shapeAppearanceModel.toBuilder()
                            shapeAppearanceBuilder.setAllCornerSizes(activity.cornerRadius.toFloat())
                            iconView.shapeAppearanceModel = shapeAppearanceBuilder.build()
                        }
                    } else if (VideoExtensions.videos.contains(mediaItem.iconUrl)) {
                        if (mediaItem.quality == 4){
                            Glide.with(iconView).load(mediaItem.url).placeholder(R.drawable.ic_error).transform(CenterCrop(), RoundedCorners(activity.cornerRadius)).into(iconView)
                            val shapeAppearanceBuilder = iconView.shapeAppearanceModel.toBuilder()
                            shapeAppearanceBuilder.setAllCornerSizes(activity.cornerRadius.toFloat())
                            iconView.shapeAppearanceModel = shapeAppearanceBuilder.build()
                        }else{
                            Glide.with(iconView).load(mediaItem.name).override(activity.imageSize, activity.imageSize).placeholder(R.drawable.ic_error).transform(CenterCrop(), RoundedCorners(activity.cornerRadius)).into(iconView)
                            val shapeAppearanceBuilder = iconView.shapeAppearanceModel.toBuilder()
                            shapeAppearanceBuilder.setAllCornerSizes(activity.cornerRadius.toFloat())
                            iconView.shapeAppearanceModel = shapeAppearanceBuilder.build()
                        }
                    } else {
                        Glide.with(iconView).clear(iconView)
                        iconView.setImageResource(FileNameUtils.getFileIcon(mediaItem.iconUrl))
                        val shapeAppearanceBuilder = iconView.shapeAppearanceModel.toBuilder()
                        shapeAppearanceBuilder.setAllCornerSizes(0F)
                        iconView.shapeAppearanceModel = shapeAppearanceBuilder.build()
                    }


                    // 状态
                    statusText.setTextColor(holder.itemView.context.resources.getColor(R.color.gray))


                    // A row counts as in progress only while priority is not 100 and modifiedTime
                    // differs from size; either condition alone ends it. Example: priority 40,
                    // size 2 MB and modifiedTime 5 MB give the progress layout, with the two
                    // formatted sizes joined by "/". Priority 40 with size equal to modifiedTime
                    // falls to the done layout.
                    if (mediaItem.priority != 100 && mediaItem.modifiedTime != mediaItem.size){// progress 进度
                        iconV2.visibility = View.GONE
                        threeDots.visibility = View.VISIBLE
                        fileProgress.visibility = View.VISIBLE
                        fileStatusLine.visibility = View.VISIBLE
                        statusText.visibility = View.VISIBLE
                        sizeText.visibility = View.VISIBLE
                        pending.visibility = View.GONE
                        // 文件状态
                        sizeText.text =
                            mediaItem.size.formatFileSize() + "/" + mediaItem.modifiedTime.formatFileSize()
                        val quality = mediaItem.quality
                        // 3 and 9 map to the same strings as in the sourced branch. Here quality 0
                        // selects transcoding text with pending in place of the progress line, and
                        // any other value shows artist.
                        if (quality == 3 || quality == 9) {
                            statusIcon.setImageResource(R.drawable.ic_error_ring)
                            val resourceId =
                                if (mediaItem.quality == 9) R.string.during_pause else R.string.download_fail
                            val errorText = holder.itemView.context.getString(resourceId)
                            statusText.text = errorText
                        } else {
                            statusIcon.setImageResource(R.drawable.ic_pending)
                            if (mediaItem.quality == 0) {
                                pending.visibility = View.VISIBLE
                                fileStatusLine.visibility = View.GONE
                                statusText.text =
                                    holder.itemView.context.getString(R.string.transcoding)
                            } else {
                                pending.visibility = View.GONE
                                fileStatusLine.visibility = View.VISIBLE
                                statusText.text =  mediaItem.artist
                            }
                        }
                        // The ring shows priority in every in-progress case, including rows with
                        // quality 3 or 9.
                        fileProgress.setProgress(mediaItem.priority)
                    } else {// done
                        iconV2.visibility = View.VISIBLE
                        threeDots.visibility = View.GONE
                        statusText.visibility = View.GONE
                        fileProgress.visibility = View.GONE
                        fileStatusLine.visibility = View.GONE
                        sizeText.visibility = View.VISIBLE
                        // Done rows show size only if the file at url exists. Otherwise size is
                        // hidden and status shows either transcoding with pending (quality 0) or
                        // file_not_exists in gray_400.
                        if (File(mediaItem.url).exists()) {
                            sizeText.text = mediaItem.size.formatFileSize()
                        } else { // 找不到文件
                            sizeText.visibility = View.GONE
                            statusText.visibility = View.VISIBLE
                            if (mediaItem.quality == 0) {
                                statusText.setText(R.string.transcoding)
                                pending.visibility = View.VISIBLE
                            } else {
                                statusText.setText(R.string.file_not_exists)
                                statusText.setTextColor(holder.itemView.context.resources.getColor(R.color.gray_400))
                            }
                        }
                    }
                }
            }
            2 -> {
                holder as InfoViewHolder
                val adapter = holder.adapter
                // A non-empty recommendList is handed to the nested list, the third view is shown,
                // and recommendHeight is recorded for the help row. The inner RecyclerView's
                // adapter must already be a RecommendAdapter, or the cast throws.
                if (!adapter.recommendList.isNullOrEmpty()) {
                    val cardList: List<Website?> = adapter.recommendList!!
                    ((holder.binding.second as RecyclerView).adapter as RecommendAdapter).setList(
                        cardList
                    )
                    holder.binding.third.visibility = View.VISIBLE
                    adapter.recommendHeight = 151.dpToPx()
                } else {
                    holder.binding.third.visibility = View.GONE
                    adapter.recommendHeight = 0
                }
            }
            3 -> {
                holder as HelpViewHolder
                val adapter =  holder.adapter
                // The first view is shown only when the adapter holds exactly two rows; with any
                // other count it is hidden.
                if (adapter.itemCount == 2){
                    holder.binding.first.visibility = View.VISIBLE
                }else{
                    holder.binding.first.visibility = View.GONE
                }
                // The height is the outer RecyclerView's current height minus recommendHeight.
                // Example: a 1600 px list with recommendHeight 453 gives 1147 px. requestLayout
                // makes the view re-measure with the new layoutParams height.
                holder.binding.first.layoutParams.height= (adapter.activity.binding as DownloadListBinding).recyclerView.height -adapter.recommendHeight
                holder.binding.first.requestLayout()
            }
        }

    }

    /**
     * Maps viewType to a layout and a binding. Each required child is looked up by id, and a
     * missing one throws NullPointerException naming that id's resource name. Types 0, 2 and 3
     * have their own layouts; 1 and any other value use the download-item layout.
     */
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download_head, parent, false)
                val line = view.findViewById<View>(R.id.header_line)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.header_line)))
                val label = view.findViewById<TextView>(R.id.subtitle)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.subtitle)))
                // The inflated root must be a LinearLayout or the cast throws. The binding is
                // assigned right after construction, so it is set before bindViewHolder reads it.
                val root = view as LinearLayout
                val binding = InfoBinding(root, line, label)
                val holder = DownloadViewHolder2(root)
                holder.binding = binding
                return holder
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download_recommend, parent, false)
                val imageView = view.findViewById<AppCompatImageView>(R.id.iv_recommend)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.iv_recommend)))
                val layout = view.findViewById<LinearLayout>(R.id.ll_recommend)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ll_recommend)))
                val recyclerView = view.findViewById<RecyclerView>(R.id.rv_recommend)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.rv_recommend)))
                // InfoViewHolder gets this adapter, and bind reads recommendList and writes
                // recommendHeight through it.
                return InfoViewHolder(this, CardBinding(view as LinearLayout, imageView, layout, recyclerView, 0))
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download_help, parent, false)
                val layout = view.findViewById<LinearLayout>(R.id.ll_help)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ll_help)))
                val textView = view.findViewById<TextView>(R.id.tv_help)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_help)))
                // HelpViewHolder gets this adapter, and bind reads itemCount, activity and
                // recommendHeight through it.
                return HelpViewHolder(this, MultiViewBinding(view as LinearLayout, layout, textView, 1))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download, parent, false)
                val statusLayout = view.findViewById<FrameLayout>(R.id.fl_status)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.fl_status)))
                val moreView = view.findViewById<AppCompatImageView>(R.id.iv_more)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.iv_more)))
                val iconView = view.findViewById<ShapeableImageView>(R.id.favicon)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.favicon)))
                val doneView = view.findViewById<AppCompatImageView>(R.id.iv_done)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.iv_done)))
                val statusIcon = view.findViewById<AppCompatImageView>(R.id.iv_status)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.iv_status)))
                // ll_info is only checked for presence; it is not kept in the binding.
                view.findViewById<LinearLayout>(R.id.ll_info)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ll_info)))
                val progress = view.findViewById<CircleProgress>(R.id.circle_progress)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.circle_progress)))
                val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.progress_bar)))
                val durationText = view.findViewById<TextView>(R.id.tv_duration)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_duration)))
                val sizeText = view.findViewById<TextView>(R.id.tv_size)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_size)))
                val statusText = view.findViewById<TextView>(R.id.tv_status)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_status)))
                val titleText = view.findViewById<TextView>(R.id.subtitle)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.subtitle)))
                val divider = view.findViewById<View>(R.id.divider)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.divider)))
                // The argument order must match DownloadItemBinding's constructor. Several
                // arguments share a type (TextViews, AppCompatImageViews), so swapping them would
                // still compile but would bind the wrong views.
                val binding = DownloadItemBinding(
                    view as RelativeLayout, statusLayout, moreView, iconView, doneView, statusIcon,
                    progress, progressBar, durationText, sizeText, statusText, titleText, divider
                )
                // The holder gets this adapter, and bind reads items, activity and keyword through
                // holder.adapter.
                return DownloadViewHolder(this, binding)
            }
        }
    }

}
