package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.launch.formatFileSize
import app.media.MediaItem as VideoFormat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvoro.quick.browser.R

/**
 * The sheet of one detected video (MediaDownloader.showVideoFormats): its name, which can be
 * edited, its qualities, the first one chosen, and the download button, which hands the name and
 * the chosen quality to the listener.
 */
class DownloadDialog : BottomSheetDialogFragment() {
    private var title = ""
    private var name = ""
    private val formats = ArrayList<VideoFormat>()
    private var listener: ((String, VideoFormat?) -> Unit)? = null

    fun setup(
        title: String, name: String, url: String, contentLength: Long, duration: Long, isM3u8: Boolean,
        formats: List<*>?, listener: (String, VideoFormat?) -> Unit
    ) {
        this.title = title
        this.name = name
        formats?.forEach { if (it is VideoFormat) this.formats.add(it) }
        this.listener = listener
    }

    fun show(manager: FragmentManager) = show(manager, "DownloadDialog")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_download_format, container, false)
        root.findViewById<TextView>(R.id.tv_format_title).text = title.ifEmpty { name }
        val nameField = root.findViewById<EditText>(R.id.et_format_name)
        nameField.setText(name)
        val group = root.findViewById<RadioGroup>(R.id.rg_formats)
        formats.forEachIndexed { index, format ->
            val size = if (format.size == 0L) "" else "  " + format.size.formatFileSize()
            group.addView(RadioButton(requireContext()).apply { id = index + 1; text = "${format.height}P$size" })
        }
        if (formats.isNotEmpty()) group.check(1)
        root.findViewById<Button>(R.id.btn_format_download).setOnClickListener {
            listener?.invoke(nameField.text.toString().trim().ifEmpty { name }, formats.getOrNull(group.checkedRadioButtonId - 1))
            dismissAllowingStateLoss()
        }
        return root
    }
}
