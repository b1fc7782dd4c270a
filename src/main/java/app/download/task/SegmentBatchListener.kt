package app.download.task

import app.browser.BrowserSettings
import app.browser.MediaItem
import app.launch.AppScope
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.io.File
import kotlinx.coroutines.launch

/**
 * Follows one segment batch (an OkDownload context) of [scope]: each completed segment task adds
 * to the counts of the HLS info row (rank = segments done, createTime/updateTime = bytes) and to
 * the progress of the download row; the batch's end frees its slot and schedules the next batch of
 * the same track, which also completes the download once every segment is on disk.
 */
class SegmentBatchListener(
    private val scope: DownloadScope,
    private val settings: BrowserSettings,
    private val item: MediaItem,
    private val segmentDir: File,
    private val retries: Int,
    private val slotIndex: Int,
    private val segmentDirName: String,
    private val taskId: Int,
    private val batchCount: Int,
    private val totalSegments: Int,
    private val playlistDir: String
) : DownloadContextListener {
    /** Set when a segment task of the batch was canceled (the download was paused). */
    @Volatile
    private var canceled = false

    override fun taskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, realCause: Exception?, remainCount: Int) {
        if (cause == EndCause.CANCELED) canceled = true
        if (cause != EndCause.COMPLETED) return
        val bytes = task.file?.length() ?: 0L
        if (bytes <= 0L) return
        val progress: Int
        synchronized(scope.lock) {
            settings.rank = (settings.rank ?: 0) + 1
            settings.createTime = (settings.createTime ?: 0L) + bytes
            settings.updateTime = (settings.updateTime ?: 0L) + bytes
            scope.downloadedBytes += bytes
            val target = settings.priority ?: 0
            progress = if (target > 0) ((settings.rank ?: 0) * 100 / target).coerceAtMost(99) else 0
            item.priority = progress
            item.size = settings.createTime ?: 0L
        }
        synchronized(DownloadService.lock) {
            // state 2: running
            BrowserDB.getInstance().getDownloadDao().updateProgress(item.size, progress, 2, item.artist, "", item.name, item.title)
        }
    }

    override fun queueEnd(context: DownloadContext) {
        synchronized(scope.lock) {
            scope.slotStates[slotIndex] = 0
            scope.slotTasks[slotIndex] = null
            scope.activeJobs--
        }
        DownloadService.batches.remove(taskId)
        // A stopped batch (paused from the list or the notification) schedules nothing more.
        if (canceled) return
        AppScope.appScope.launch {
            scope.scheduleSegments(settings, item, playlistDir, segmentDirName, true)
        }
    }
}
