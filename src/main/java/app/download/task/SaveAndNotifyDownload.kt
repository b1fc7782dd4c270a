/*
 * Once a download finishes, hands its page URL, file name and source URL to MediaDownloader and
 * posts a matching MediaFileEntry on the event bus.
 */
package app.download.task

import app.analytics.MediaFileEntry
import app.download.tools.MediaDownloader
import app.event.EventBus
import com.liulishuo.okdownload.DownloadTask
import kotlinx.coroutines.CoroutineScope

internal class SaveAndNotifyDownload(
    private val task: DownloadTask,
    private val url: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val fileName = task.filename
        val pageUrl = task.url
        // Nothing is recorded or posted when the task has no file name or no source URL was given.
        if (fileName != null && url != null) {
            MediaDownloader.onDownloadFinished(pageUrl, fileName, url)
            val mediaFileChannel = EventBus.channel(
                MediaFileEntry::class.java.name
            )
            val mediaFileEntry = MediaFileEntry(pageUrl, fileName, url, fileName)
            mediaFileChannel.post(mediaFileEntry)
        }
    }
}
