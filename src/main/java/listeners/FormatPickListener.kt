package listeners

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.media.MediaItem
import com.ixvoro.quick.browser.download.DownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The download button of a video's quality sheet (DownloadDialog, kind 1 from
 * MediaDownloader.showVideoFormats): downloads the chosen quality of url under the name given on
 * the sheet, in the activity's scope, as the detect sheet's download does.
 */
class FormatPickListener(
    kind: Int,
    private val context: AppCompatActivity,
    private val url: String,
) : (String, MediaItem?) -> Unit {
    override fun invoke(name: String, format: MediaItem?) {
        val item = MediaItem().apply {
            url = this@FormatPickListener.url
            variants = format?.let { listOf(it) }
            mimeType = format?.mimeType
            customName = name
        }
        context.lifecycleScope.launch(Dispatchers.IO) { DownloadService.downloadFile(item) }
    }
}
