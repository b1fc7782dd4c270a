/*
 * Deletes a task's download row, keyed by the task's URL and file name, while holding
 * DownloadService.lock.
 */
package app.download.task

import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.liulishuo.okdownload.DownloadTask
import kotlinx.coroutines.CoroutineScope

internal class DeleteDownloadRecord(private val task: DownloadTask?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        synchronized(DownloadService.lock) {
            if (task != null) {
                val progress = task.info
                // A task whose info is still null leaves its row in place, even when its file name
                // is known.
                if (progress != null) {
                    val size = progress.totalOffset
                    val queryInDownloads = task.filename
                    if (queryInDownloads != null) {
                        BrowserDB.getDatabase().getDownloadDao().downloadDelete(task.url, queryInDownloads)
                    }
                }
            }
        }
    }
}
