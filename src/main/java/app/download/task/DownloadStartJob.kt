/*
 * Hands the activity, URL, file name and media item to the download service's shared downloader,
 * which resolves the URL and downloads it.
 */
package app.download.task

import androidx.appcompat.app.AppCompatActivity
import app.browser.MediaItem
import com.ixvoro.quick.browser.download.DownloadService

internal class DownloadStartJob(
    private val activity: AppCompatActivity,
    private val url: String,
    private val fileName: String,
    private val dialogData: MediaItem
) {
    suspend fun run() {
        DownloadService.downloader.resolveAndDownload(activity, url, fileName, dialogData)
    }
}
