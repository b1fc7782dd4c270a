/*
 * Completes an m3u8 download. It marks and saves the item, swaps its notification and drops the
 * segment lists. Without a scan it posts an entry and reports completion on the main thread. With
 * a scan it moves the record to the output path, reports, and deletes the source folder.
 */
package app.download.task

import android.media.MediaScannerConnection
import app.analytics.MediaFileEntry
import app.browser.BrowserSettings
import app.browser.MediaItem
import app.download.tools.MediaDownloader
import app.event.EventBus
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.db.BrowserDB
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FinishDownloadCoroutine(
    private val download: MediaItem,
    private val info: BrowserSettings,
    private val mediaScan: Boolean,
    private val path: String?
) {

    suspend fun run() {
        // Both fields are set before launchM3u8Save so the saved item already carries them.
        download.quality = 4
        download.priority = 100
        CacheRefreshJob.launchM3u8Save(download, info)

        // The notification and the downloader task are both keyed by download.version; the old
        // notification goes before the finished one is shown.
        DownloadNotifier.cancelNotification(download.version)
        MediaDownloader.removeDownloadTask(download.version)
        DownloadNotifier.showDownloadNotification(download)

        // Drop the segment lists kept for resuming
        File(info.sourceId, "m3u8.list").deleteRecursively()
        File(info.sourceId, "audioList.list").deleteRecursively()
        File(info.sourceId, "subtitleList.list").deleteRecursively()

        // The title is captured because setTitle below replaces it, so the posted entry and the
        // report get the old title while the entry's last value gets the new one.
        val titleRef = Ref.ObjectRef<Any?>()
        titleRef.element = download.title
        if (!mediaScan) {
            EventBus.channel(MediaFileEntry::class.java.name).post(
                MediaFileEntry(download.name, download.title, download.url, download.title)
            )
            // ResumeDownloadCoroutine2's body (its Java class is compiled coroutine output).
            withContext(Dispatchers.Main) { MediaDownloader.onDownloadFinished(download.name, download.title, download.url) }
            return
        }
        // Both the source location and the output path are scanned; path may still be null here,
        // and a null entry is left out.
        MediaScannerConnection.scanFile(
            AppContextHolder.getApplication(),
            listOfNotNull(info.sourceId, path).toTypedArray(),
            null,
            MediaScanListener(0)
        )
        // A null path stops here after the scan: the record keeps its url and title, and nothing
        // is posted or reported.
        path ?: return
        download.url = path
        download.setTitle(File(path).name)
        download.iconUrl = "mp4"
        BrowserDB.getInstance().getDownloadDao()
            .update(download)
        BrowserDB.getInstance().getM3u8DownloadDao().update(info)
        EventBus.channel(MediaFileEntry::class.java.name).post(
            MediaFileEntry(download.name, titleRef.element as String, path, download.title)
        )
        withContext(Dispatchers.Main) { NotifyDownloadRecordCoroutine(download, titleRef).run() }
        // The source folder is deleted only after the rows point at path and the report has run.
        info.sourceId?.let { File(it).deleteRecursively() }
        download.source = null
    }
}
