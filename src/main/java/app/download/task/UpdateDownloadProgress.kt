/*
 * Writes a task's downloaded bytes, percentage, index and speeds to its download row under
 * DownloadService.lock.
 */
package app.download.task

import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import kotlinx.coroutines.CoroutineScope

internal class UpdateDownloadProgress(private val task: DownloadTask?, private val taskInfo: SpeedCalculator, private val index: Int) : suspend (CoroutineScope) -> Unit {

    /**
     * Offset and length are captured at construction, not read when invoke runs.
     */
    private val offset = task?.info?.totalOffset
    private val length = task?.info?.totalLength

    override suspend fun invoke(scope: CoroutineScope) {
        synchronized(DownloadService.lock) {
            val task = task ?: return
            val taskInfo = taskInfo
            val index = index
            // Any missing task, offset, file name or length skips the write.
            val downloadedBytes = offset ?: return
            val fileName = task.filename ?: return
            val totalBytes = length ?: return
            // Example: 512 of 2048 bytes gives 25; a zero total length counts as 100 so the
            // division cannot fail.
            val progressPercent = if (totalBytes == 0L) 100 else (downloadedBytes * 100 / totalBytes).toInt()
            val downloadDao = BrowserDB.getDatabase().getDownloadDao()
            val newTitle = task.url
            val speed = taskInfo.speed()
            val averageSpeed = taskInfo.averageSpeed()
            downloadDao.updateProgress(downloadedBytes, progressPercent, index, speed, averageSpeed, newTitle, fileName)
        }
    }
}
