/*
 * Handles the Boolean result of a download step for one task, in one of two modes chosen by the
 * public constructor used. False pushes a state code to the listener and notifier; true drops the
 * notification and stops a running download service.
 */
package app.download.task

import app.analytics.DeleteEvent
import app.download.tools.MediaDownloader
import app.event.EventBus
import com.ixvoro.quick.browser.download.DownloadService
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator

class DownloadResultCallback private constructor(
    // Selects which of the two result handlers invoke() runs.
    private val kind: Int,
    private val task: DownloadTask,
    private val controller: DownloadProgressListener2,
    private val taskInfo: SpeedCalculator,
) : (Any?) -> Unit {

    /**
     * Argument order task, controller, info gives the mode that also removes the task from
     * DownloadService.tasks.
     */
    constructor(
        task: DownloadTask,
        controller: DownloadProgressListener2,
        taskInfo: SpeedCalculator
    ) : this(1, task, controller, taskInfo)

    /**
     * Argument order controller, task, info gives the mode that posts a DeleteEvent on a false
     * result.
     */
    constructor(
        controller: DownloadProgressListener2,
        task: DownloadTask,
        taskInfo: SpeedCalculator
    ) : this(0, task, controller, taskInfo)

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                // A null or non-Boolean result throws here.
                val cancelResult = result as Boolean
                if (!cancelResult) {
                    DownloadProgressListener2.launchNotify(task, taskInfo, 3)
                    DownloadNotifier.updateFromTask(3, task)
                    val deleteEventChannel =
                        EventBus.channel(DeleteEvent::class.java.name)
                    val deleteEvent =
                        DeleteEvent(task.url, task.info?.filename ?: "")
                    deleteEventChannel.post(deleteEvent)
                } else {
                    DownloadNotifier.cancelNotification(task.id)
                    if (DownloadService.isRunning) {
                        MediaDownloader.stopDownloadService(true)
                    }
                }
            }

            else -> {
                val cancelResult = result as Boolean
                // The task leaves the map whichever result arrives.
                DownloadService.tasks.remove(task.id)
                if (!cancelResult) {
                    DownloadProgressListener2.launchNotify(task, taskInfo, 9)
                    DownloadNotifier.updateFromTask(9, task)
                } else {
                    DownloadNotifier.cancelNotification(task.id)
                    if (DownloadService.isRunning) {
                        MediaDownloader.stopDownloadService(true)
                    }
                }
            }
        }
    }
}
