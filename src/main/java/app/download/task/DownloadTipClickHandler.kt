package app.download.task

import androidx.appcompat.app.AppCompatActivity
import app.browser.MediaItem
import app.download.tools.MediaDownloader

class DownloadTipClickHandler(private val pageUrl: String, private val activity: AppCompatActivity, private val kind: Int) : (String, MediaItem?) -> Unit {
    override fun invoke(url: String, item: MediaItem?) {
        when (kind) {
            1 -> MediaDownloader.checkCopyrightAndDownload(activity, pageUrl, url)
            else -> MediaDownloader.checkCopyrightAndDownload(activity, pageUrl, url)
        }
    }
}
