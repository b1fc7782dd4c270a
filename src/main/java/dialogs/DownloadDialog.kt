package dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.BaseSerializableHolder
import app.binding.ListItemBinding2
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import app.download.EventHandler
import app.download.adapter.ClickAction
import app.download.adapter.DownloadClickListener
import app.download.adapter.SiteListAdapter
import app.event.EventBus
import app.launch.formatDuration
import app.launch.formatFileSize
import app.media.MediaItem as VideoFormat
import com.bumptech.glide.Glide
import com.ixvoro.quick.browser.R

/**
 * The sheet of one detected video (MediaDownloader.showVideoFormats / showFormatDialog), on the
 * download sheet's layout (ListItemBinding2): its name, which its edit button renames (ClickAction
 * 0, ItemActionListener 5, the name check), its qualities (SiteListAdapter, a row chosen by
 * ItemActionListener 6), its size and duration, and the download button (DownloadClickListener),
 * which hands the name and the chosen quality to the listener.
 */
class DownloadDialog : BaseBindingBottomSheet<ListItemBinding2>() {
    var title = ""
    var name = ""
    var url = ""
    var contentLength = 0L
    var duration = 0L
    var isM3u8 = false
    val formats = ArrayList<VideoFormat>()
    private var listener: ((String, VideoFormat?) -> Unit)? = null
    lateinit var adapter: SiteListAdapter

    /** A free user chose the best quality (the sheet shows its VIP row). */
    val sizeExceeded: Boolean get() = binding.actionZone.visibility == View.VISIBLE

    fun setup(
        title: String, name: String, url: String, contentLength: Long, duration: Long, isM3u8: Boolean,
        formats: List<*>?, listener: (String, VideoFormat?) -> Unit
    ) {
        this.title = title
        this.name = name
        this.url = url
        this.contentLength = contentLength
        this.duration = duration
        this.isM3u8 = isM3u8
        formats?.forEach { if (it is VideoFormat) this.formats.add(it) }
        this.listener = listener
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = ListItemBinding2.inflate(inflater)

    override fun setupContent() {
        EventBus.get(BaseSerializableHolder::class.java.name).observe(this, EventHandler(this, 5))
        updateThumbnail()
        with(binding) {
            timeText.text = name
            statusText.text = title
            statusText.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
            dateText.text = contentLength.formatFileSize()
            dateText.visibility = if (contentLength > 0) View.VISIBLE else View.GONE
            primaryText.text = formatDuration(duration)
            primaryText.visibility = if (duration > 0) View.VISIBLE else View.GONE
            actionZone.visibility = View.GONE
        }
    }

    override fun onContentReady() {
        with(binding) {
            ClickBinder.bind(ClickAction(0, this, this@DownloadDialog), ivEdit)
            ClickBinder.bind(DownloadClickListener(this@DownloadDialog, 2), btnConfirm)
            ClickBinder.bind(DownloadClickListener(this@DownloadDialog, 1), actionZone)
            adapter = SiteListAdapter(this@DownloadDialog)
            adapter.selected = formats.firstOrNull()
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            adapter.setList(formats)
            recyclerView.visibility = if (formats.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** The video's picture: the first quality's thumbnail, else the film icon. */
    fun updateThumbnail() {
        Glide.with(binding.coverImage)
            .load(formats.firstOrNull()?.thumbnailUrl)
            .error(R.drawable.icon_film)
            .fallback(R.drawable.icon_film)
            .centerCrop()
            .into(binding.coverImage)
    }

    /** The download button: the name on the sheet and the chosen quality go to the listener. */
    fun onConfirm() {
        listener?.invoke(binding.timeText.text.toString().trim().ifEmpty { name }, adapter.selected)
        dismissAllowingStateLoss()
    }
}
