package app.download.task

import android.app.Application
import android.media.MediaScannerConnection
import android.os.SystemClock
import app.analytics.AnalyticsReporter
import app.analytics.DownloadInfo
import app.download.tools.MediaDownloader
import app.event.EventBus
import app.icon.iconRes
import app.launch.AppScope
import app.launch.canSendNotifications
import app.launch.formatFileSize
import app.launch.getFileExtension
import app.util2.AppContextHolder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import java.io.File
import notification.NotifyHelper2
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listener of a single-file OkDownload task: OkDownload keeps the per-block byte counts and speeds
 * (its speed model), and this turns them into a progress event and notification at most once per
 * three-second window, and the task's end into the row's final state.
 */
class DownloadProgressListener2 : DownloadListener4WithSpeed() {

    var lastNotifyTime = 0L

    override fun taskStart(task: DownloadTask) {}

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaders: MutableMap<String, MutableList<String>>) {}

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaders: MutableMap<String, MutableList<String>>
    ) {}

    /**
     * Resume and retry both arrive here with the fresh info; the row gets its path and sizes.
     */
    override fun infoReady(
        task: DownloadTask,
        info: BreakpointInfo,
        fromBreakpoint: Boolean,
        model: Listener4SpeedAssistExtend.Listener4SpeedModel
    ) {
        AppScope.appScope.launch(recordWrites) { UpsertDownloadRecord(task)(this) }
    }

    override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {}

    override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
        val totalBytes = currentOffset
        // Refresh the progress notification at most every three seconds
        if (SystemClock.elapsedRealtime() - lastNotifyTime > 3000L) {
            // Stamped before any work, so a failure below still holds off the next attempt for
            // three seconds.
            lastNotifyTime = SystemClock.elapsedRealtime()
            // Runs on the app scope and is not awaited, so it may finish after the notification
            // below is posted.
            launchNotify(task, taskSpeed, 2)
            val speedText = taskSpeed.speed().uppercase(Locale.getDefault())
            try {
                val fileName = task.filename ?: ""
                val info = task.info
                // When the task has no progress info, total is 0 and percent falls back to 0
                // instead of dividing by zero.
                val total = info?.totalLength ?: 0L
                val totalText = total.formatFileSize()
                // Long arithmetic, e.g. 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
                val percent = if (total > 0L) (100 * totalBytes / total).toInt() else 0
                // Posted before the permission check, so in-app listeners get updates even when no
                // notification can be shown.
                EventBus.of(DownloadInfo::class.java.name)
                    .post(DownloadInfo(task.url, fileName, percent, totalBytes, speedText, false))
                if (canSendNotifications(false)) {
                    val downloadedText = totalBytes.formatFileSize()
                    val extension = getFileExtension(fileName)
                    val views = DownloadNotifier.buildProgressRemoteViews(
                        fileName,
                        "$downloadedText/$totalText",
                        speedText,
                        "$percent%",
                        iconRes(extension),
                        2131232598,
                        percent
                    )
                    val openIntent = NotifyHelper2.buildPendingIntentDefault(NotifyHelper2.TYPE_DOWNLOAD, 0, -1)
                    if (openIntent != null) {
                        views.setOnClickPendingIntent(2131363829, openIntent)
                    }
                    val actionIntent = DownloadNotifier.createActionIntent(task.id, 3, task.url, fileName)
                    if (actionIntent != null) {
                        views.setOnClickPendingIntent(2131363203, actionIntent)
                    }
                    val notification = DownloadNotifier.buildNotification(views, false, "")
                    DownloadNotifier.currentNotification = notification
                    // Mark the notification as ongoing
                    notification.flags = notification.flags or 2
                    val application = AppContextHolder.getApplication()
                    val manager = NotificationManagerCompat.from(application)
                    // The notification keeps task.id, so each refresh replaces the previous one for
                    // that task.
                    try {
                        manager.notify(task.id, notification)
                    } catch (e: Throwable) {
                        // If the full notification fails, a plain one on CHANNEL_DOWNLOAD is posted
                        // under the same id. A failure there too is ignored, so progress handling
                        // goes on.
                        try {
                            val fallbackApplication = AppContextHolder.getApplication()
                            val builder = NotificationCompat.Builder(fallbackApplication, "CHANNEL_DOWNLOAD")
                            builder.setContentTitle("Notification")
                            builder.setSmallIcon(2131232615)
                            val fallback = builder.build()
                            manager.notify(task.id, fallback)
                        } catch (e2: Throwable) {
                        }
                    }
                    // The flag lives on DownloadNotifier, so this is reported once for all tasks,
                    // not once per task.
                    if (!DownloadNotifier.pushShowReported) {
                        DownloadNotifier.pushShowReported = true
                        AnalyticsReporter.logEventWithArg("Kib_push_show", "downloading")
                    }
                    EventBus.of(DownloadInfo::class.java.name)
                        .post(DownloadInfo(task.url, fileName, percent, totalBytes, speedText, false))
                    // The service is only started when notification permission is granted.
                    if (!DownloadService.isRunning) {
                        MediaDownloader.startDownloadService(task.id)
                    }
                } else if (!DownloadNotifier.permissionFailReported) {
                    DownloadNotifier.permissionFailReported = true
                    AnalyticsReporter.logEventWithArg("Kib_push_failed", "nopermission")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo, blockSpeed: SpeedCalculator) {}

    /**
     * Runs for every end of a download task, not only errors: a completed file gets its row set
     * done, its notification and the finished event; a canceled one its paused state; an error
     * removes its row.
     */
    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: java.lang.Exception?, taskSpeed: SpeedCalculator) {
        DownloadService.tasks.remove(task.id)
        realCause?.printStackTrace()
        // A failure ends handling here whatever the end reason. The failure handler (its toast) runs
        // on the main thread, the record deletion on the record writer.
        if (realCause != null && cause == EndCause.ERROR) {
            AppScope.appScope.launch(Dispatchers.Main) { DownloadFailedHandler(task)(this) }
            AppScope.appScope.launch(recordWrites) { DeleteDownloadRecord(task)(this) }
            return
        }
        when (cause) {
            EndCause.COMPLETED -> {
                val targetFile = task.file
                val newFilePath = targetFile?.absolutePath
                if ((task.info?.totalLength ?: 0L) == 0L && newFilePath != null) {
                    val emptyFile = File(newFilePath)
                    if (!emptyFile.exists()) emptyFile.createNewFile()
                }
                notifyStatus(task, taskSpeed, 4)
                val context: Application = AppContextHolder.getApplication()
                MediaScannerConnection.scanFile(context, arrayOf(newFilePath), null, null)
                // Notification failures are printed and swallowed, so the finished step below still
                // launches.
                try {
                    DownloadNotifier.cancelNotification(task.id)
                    val downloadSize = task.info?.totalLength ?: 0L
                    val fileName = task.filename ?: ""
                    val url = task.url
                    // Completed-download notifications use ids from 5000 upwards, keyed by URL plus
                    // file name.
                    val notificationId = DownloadNotifier.notificationCounter + 5000
                    DownloadNotifier.notificationIds[url + fileName] = notificationId
                    DownloadNotifier.notificationCounter++
                    EventBus.of(DownloadInfo::class.java.name)
                        .post(DownloadInfo(task.url, fileName, 100, downloadSize, "", false))
                    if (canSendNotifications(false)) {
                        val statusText = context.getString(R.string.completed)
                        val remoteViews = DownloadNotifier.buildDownloadRemoteViews(
                            notificationId, iconRes(getFileExtension(fileName)), statusText, fileName
                        )
                        val title = context.getString(R.string.downloads)
                        val notification = DownloadNotifier.buildNotification(remoteViews, true, title)
                        val notificationManager = NotificationManagerCompat.from(context)
                        try {
                            notificationManager.notify(notificationId, notification)
                        } catch (e: Throwable) {
                            // Fall back to a plain notification
                            try {
                                val builder = NotificationCompat.Builder(context, "CHANNEL_DOWNLOAD")
                                builder.setContentTitle("Notification")
                                builder.setSmallIcon(2131232615)
                                notificationManager.notify(notificationId, builder.build())
                            } catch (e2: Throwable) {
                            }
                        }
                        // The service is only stopped after a notification was attempted, and only
                        // if it was started.
                        if (DownloadService.isRunning) MediaDownloader.stopDownloadService(true)
                    } else if (!DownloadNotifier.permissionFailReported) {
                        DownloadNotifier.permissionFailReported = true
                        AnalyticsReporter.logEventWithArg("Kib_push_failed", "nopermission")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppScope.appScope.launch(recordWrites) { SaveAndNotifyDownload(task, newFilePath)(this) }
            }
            // A stopped task keeps its row when it still has one (state 9 after an error without
            // an exception, 3 when canceled); a task whose row is gone loses its notification.
            EndCause.ERROR, EndCause.CANCELED -> {
                if (cause == EndCause.CANCELED) DownloadService.tasks.remove(task.id)
                val fileName = task.filename ?: return
                val callback = if (cause == EndCause.ERROR) {
                    DownloadResultCallback(task, this, taskSpeed)
                } else {
                    DownloadResultCallback(this, task, taskSpeed)
                }
                AppScope.appScope.launch(recordWrites) {
                    // TRUE means no matching record was found; FALSE means one exists.
                    callback(BrowserDB.getInstance().getDownloadDao().find(task.url, fileName) == null)
                }
            }
            EndCause.SAME_TASK_BUSY, EndCause.FILE_BUSY -> notifyStatus(task, taskSpeed, 0)
            else -> Unit
        }
    }

    companion object {
        /**
         * The task's row writes run one at a time in the order the listener calls come, so the
         * row that infoReady inserts is there before the end's state update looks for it.
         */
        private val recordWrites = Dispatchers.IO.limitedParallelism(1)

        @JvmStatic
        fun launchNotify(task: DownloadTask, speed: SpeedCalculator, mode: Int) {
            // Fire-and-forget on the app scope; mode is passed through unchanged as the row state.
            // The figures are taken at the call, so the row gets the state and bytes of that moment.
            val update = UpdateDownloadProgress(task, speed, mode)
            AppScope.appScope.launch(recordWrites) { update(this) }
        }

        @JvmStatic
        fun notifyStatus(task: DownloadTask, speed: SpeedCalculator, mode: Int) = launchNotify(task, speed, mode)
    }
}
