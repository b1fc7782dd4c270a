/*
 * Turns the offsets reported for each segment task into speed, row state and a progress
 * notification. Each call feeds the bytes gained since the last call to the stream's speed meter;
 * the previous offset is kept as a tag on the task under taskIndex. When more than a second has
 * passed since the manager's lastUpdateTime, it sums the five slot speeds, updates the MediaItem,
 * saves it through CacheRefreshJob, posts DownloadInfo on the event bus, and refreshes the
 * notification and the download service. taskEnd removes the task's file from saveDir when the
 * task ends other than completed.
 */
package app.download.task

import android.app.Notification
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.analytics.AnalyticsReporter
import app.analytics.DownloadInfo
import app.browser.BrowserSettings
import app.browser.MediaItem
import app.download.tools.MediaDownloader
import app.event.EventBus as MediaEventBus
import app.icon.iconRes
import app.launch.canSendNotifications
import app.launch.formatFileSize
import app.launch.getFileExtension
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.download.DownloadService
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.io.File
import notification.NotifyHelper2
import java.util.Locale

/**
 * Listens to the progress of the segment tasks of one HLS batch (OkDownload keeps each task's
 * offset in its listener model) and turns it into the speed, state and notification of the
 * download row, at most once a second.
 */
class DownloadProgressListener(
    val saveDir: File,
    val taskIndex: Int,
    val speedMeter: SpeedCalculator,
    val manager: DownloadScope,
    val task: MediaItem,
    val request: BrowserSettings
) : DownloadListener1() {

    /**
     * Start, retry and connection events do nothing; all work happens in progress and taskEnd.
     */
    override fun taskStart(downloadTask: DownloadTask, model: Listener1Assist.Listener1Model) {}

    override fun retry(downloadTask: DownloadTask, cause: ResumeFailedCause) {}

    override fun connected(downloadTask: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}

    /**
     * Unified event handler that updates models and manages listener state
     */
    override fun progress(downloadTask: DownloadTask, currentOffset: Long, totalLength: Long) {
        this.let { listener ->
                val taskProgress = currentOffset
                // With no tag yet, as on the first call for a task, the previous offset counts as
                // 0, so the whole current offset is taken as new bytes.
                val val_received: Long = (downloadTask.getTag(listener.taskIndex) as? Long) ?: 0L
                // Bytes since the last call: offsets of 40 000 and then 65 000 feed 25 000 bytes
                // to the speed meter.
                val speed = taskProgress - val_received
                listener.speedMeter.downloading(speed)
                // 获取当前系统时间（毫秒）
                val currentTime = System.currentTimeMillis()
                // lastUpdateTime is read from and written back to the manager, so listeners that
                // share one DownloadScope are throttled together.
                val t: Long = currentTime - listener.manager.lastUpdateTime
                // 检查时间差是否已经过去1000毫秒（1秒）
                if (t > 1000) {
                    var speed2 = 0L

                    // Slots 0 to 4 are summed; an empty slot adds nothing, and each read also
                    // flushes that calculator's measured window.
                    for (h in 0..<5) {
                        listener.manager.slotTasks[h]?.let { handler ->
                            speed2 += handler.getBytesPerSecondAndFlush()
                        }
                    }

                    // The row's description (its speed column) takes this stream's speed, its artist
                    // (averageSpeed) the speed text of all five the list shows; state 2 is running.
                    listener.task.description = listener.speedMeter.speed()
                    listener.task.artist = speed2.formatFileSize() + "/s"
                    listener.task.quality = 2
                    // A priority of 100 is lowered to 99 here, and priority is what the
                    // notification shows as the percent, so a progress tick never shows 100%.
                    if(listener.task.priority==100){
                        listener.task.priority = 99
                    }
                    // Saves the row on every throttled tick, before the event and the notification
                    // are sent.
                    CacheRefreshJob.launchM3u8Save(
                        listener.task,
                        listener.request
                    )
                    // The time is stamped before the posting and notification work, so an
                    // exception caught below does not trigger an update on the very next call.
                    listener.manager.lastUpdateTime = currentTime
                    listener.task.let { progress ->
                        val newStatus = progress.artist
                        // The total-speed text, uppercased with the default locale, is the status
                        // used in both the event and the notification.
                        val newStatus2 = newStatus.uppercase(Locale.getDefault())
                        try {
                            val liveDataBus = MediaEventBus.of(DownloadInfo::class.java.name)
                            liveDataBus.post(
                                DownloadInfo(
                                    progress.name,
                                    progress.title,
                                    progress.priority,
                                    progress.size,
                                    newStatus2,
                                    false
                                )
                            )
                            // When this check fails, no notification is built and only the first
                            // refusal is logged.
                            if (canSendNotifications(false)) {
                                var file_name = getFileExtension(progress.title)
                                val style_text = progress.size.formatFileSize()
                                // The notification view gets the title, the size text, the status,
                                // the percent, an icon chosen by the title's extension, and
                                // priority as the progress value.
                                val builder = DownloadNotifier.buildProgressRemoteViews(
                                    progress.title,
                                    style_text,
                                    newStatus2, progress.priority.toString() + "%",
                                    iconRes(file_name), R.drawable.download_ic_img1, progress.priority
                                )
                                builder.setOnClickPendingIntent(
                                    R.id.custom_remoteview_download_root,
                                    NotifyHelper2.buildPendingIntentDefault(NotifyHelper2.TYPE_DOWNLOAD, 0, -1)
                                )
                                // The action button is built with code 3 for this item's version;
                                // when the call returns null, the button gets no click intent.
                                val buttonIntent = DownloadNotifier.createActionIntent(
                                    progress.version,
                                    3,
                                    progress.name,
                                    progress.title
                                )
                                buttonIntent?.let { intent ->
                                    builder.setOnClickPendingIntent(
                                        R.id.download_operation_action_btn,
                                        intent
                                    )

                                }
                                val notification = DownloadNotifier.buildNotification(
                                    builder,
                                    false,
                                    ""
                                )
                                // The ongoing flag is set on the same object that was just stored,
                                // so the stored notification carries the flag too.
                                DownloadNotifier.currentNotification = notification
                                notification.flags =
                                    notification.flags or Notification.FLAG_ONGOING_EVENT
                                val application = AppContextHolder.getApplication()
                                val mNotifyMgr = NotificationManagerCompat.from(application)
                                try {
                                    // The id is progress.version, so each tick replaces the item's
                                    // notification instead of adding a new one.
                                    mNotifyMgr.notify(progress.version, notification)
                                } catch (e: Throwable) {
                                    try {
                                        // If notify throws, a plain notification on
                                        // CHANNEL_DOWNLOAD with a fixed icon is sent under the
                                        // same id; a failure here is ignored.
                                        val fallbackBuilder = NotificationCompat.Builder(
                                            AppContextHolder.getApplication(),
                                            "CHANNEL_DOWNLOAD"
                                        )
                                        fallbackBuilder.setContentTitle("Notification")
                                        fallbackBuilder.setSmallIcon(2131232615)
                                        val defaultNotification = fallbackBuilder.build()
                                        mNotifyMgr.notify(progress.version, defaultNotification)
                                    } catch (ee: Throwable) {
                                    }
                                }
                                // The flag is set before the report, so the show event and the
                                // call below run only while the flag is still unset.
                                if (!DownloadNotifier.pushShowReported) {
                                    DownloadNotifier.pushShowReported = true
                                    AnalyticsReporter.logEventWithArg(
                                        "Kib_push_show",
                                        "downloading"
                                    )
                                    com.google.firebase.messaging.p_2.t(
                                        AnalyticsReporter.messageConfig,
                                        "downloading"
                                    )
                                }
                                // When notifications are allowed, the same DownloadInfo is posted
                                // a second time, so subscribers get two equal events on that tick.
                                val liveDataBus2 = MediaEventBus.of(DownloadInfo::class.java.name)
                                liveDataBus2.post(
                                    DownloadInfo(
                                        progress.name,
                                        progress.title,
                                        progress.priority,
                                        progress.size,
                                        newStatus2,
                                        false
                                    )
                                )
                                // Checked on every throttled tick, so the service is started again
                                // for this id whenever it is not running.
                                if (!DownloadService.isRunning) {
                                    MediaDownloader.startDownloadService(progress.version)
                                }
                            } else {
                                if (!DownloadNotifier.permissionFailReported) {
                                    DownloadNotifier.permissionFailReported = true
                                    AnalyticsReporter.logEventWithArg(
                                        "Kib_push_failed",
                                        "nopermission"
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // Errors from the bus or notification work are printed and dropped, so
                            // the offset below is still recorded.
                            e.printStackTrace()
                        }
                    }
                }

                // Runs on every call, throttled or not, so each delta is measured from the offset
                // of the call just before it.
                downloadTask.addTag(listener.taskIndex, taskProgress)
        }
    }

    override fun taskEnd(
        downloadTask: DownloadTask,
        cause: EndCause,
        e: java.lang.Exception?,
        model: Listener1Assist.Listener1Model
    ) {
        this.let { listener ->
            if (cause != EndCause.COMPLETED) {
                cause.name
                val message = e?.message

                e?.printStackTrace()

                // A task with no filename has nothing deleted.
                downloadTask.filename?.let {
                    val checkFile = File(listener.saveDir.absolutePath, it)
                    if(checkFile.exists()){
                        checkFile.delete()
                    }
                }
            }
        }
    }
}
