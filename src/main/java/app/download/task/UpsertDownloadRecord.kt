/*
 * Creates or refreshes a task's download row. Under DownloadService.lock it looks the row up by
 * page URL and file name; a found row gets its path, extension, offset and length rewritten and is
 * updated, otherwise a new row is built from the task and inserted.
 */
package app.download.task

import J4.DownloadRegistry as ResolverMediaFileList
import app.browser.MediaItem
import app.launch.getFileExtension
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.liulishuo.okdownload.DownloadTask
import kotlinx.coroutines.CoroutineScope

internal class UpsertDownloadRecord(private val task: DownloadTask?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val interfaceBrowserDB = BrowserDB.getInstance()
        // The row is read and written back under the download lock, so a state the task's end
        // writes in between (4 done) is not overwritten with the state read before it.
        synchronized(DownloadService.lock) {
            // The lookup yields null when the task, its URL or its file name is null, which sends
            // a non-null task to the insert branch.
            val mediaItem = task?.let { t ->
                t.url?.let { pageUrl ->
                    val fileName = t.filename
                    if (fileName != null) {
                        interfaceBrowserDB.getDownloadDao().find(pageUrl, fileName)
                    } else {
                        null
                    }
                }
            }

            if (mediaItem != null) {
                task?.let { t ->
                    mediaItem.url = "${t.parentFile}/${mediaItem.title}"
                    mediaItem.iconUrl = getFileExtension(mediaItem.title).lowercase()
                    // Offset goes into size and total length into modifiedTime, both 0 when the
                    // task has no info.
                    mediaItem.size = t.info?.totalOffset ?: 0L
                    mediaItem.modifiedTime = t.info?.totalLength ?: 0L
                }
                // The monitor is reentrant, so taking the same lock again inside the outer block
                // does not block.
                synchronized(DownloadService.lock) { interfaceBrowserDB.getDownloadDao().update(mediaItem) }
            } else if (task != null) {
                val newMediaItem = MediaItem().apply {
                    name = task.url
                    album = ResolverMediaFileList.pageUrls[name]
                    title = task.filename.toString()
                    url = "${task.parentFile}/$title"
                    iconUrl = getFileExtension(title).lowercase()
                    size = task.info?.totalOffset ?: 0L
                    modifiedTime = task.info?.totalLength ?: 0L
                    version = task.id
                    quality = 0
                    // fileSize holds the insert time in epoch milliseconds.
                    fileSize = System.currentTimeMillis()
                }
                synchronized(DownloadService.lock) { interfaceBrowserDB.getDownloadDao().insert(newMediaItem) }
            }
        }
    }
}
