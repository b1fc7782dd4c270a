package app.download.task

import android.app.DownloadManager
import android.app.Notification
import app.analytics.AnalyticsReporter
import app.analytics.DownloadInfo
import app.browser.BrowserSettings
import app.browser.ComponentHolder
import app.browser.MediaItem
import app.download.file.FileNameFormatter
import app.event.MediaEventBus
import app.launch.AppUtils
import app.notification.PendingIntentFactory
import app.util.CommonUtils
import app.tasks.FileNameUtils
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.download.DownloadService
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Listens to download progress events and updates all relevant models,
 * handling both event management and model updates in one class
 */
class DownloadProgressListener(
    val saveDir: File,
    val taskIndex: Int,
    val speedMeter: X9.h_2,
    val manager: DownloadScope,
    val task: MediaItem,
    val request: BrowserSettings
) : X9.c_2 {

    /**
     * Unified holder for models and listener reference
     */
    val modelHolder = ComponentHolder(13)

    /**
     * Every handler below reads this callback back, casting it to DownloadProgressListener.
     */
    init {
        modelHolder.callback = this
    }


    override fun a(i: Int, i1: Int, downloadTask: X9.f_2, schedule: Map<*, *>?) {
        // The handler must be an ja.e_2 or this cast throws ClassCastException.
        val modelMap = modelHolder.handler as ja.e_2
        downloadTask.i()

        val progress = modelMap.b(downloadTask) as ja.a_2?

        progress?.let {
            // Once c and d are both set, d is cleared on the next call.
            if(it.c&&it.d){
                it.d = false
            }
            if (modelHolder.callback != null) {
                it.e.get()
            }
        }
    }

    /**
     * Unified event handler that updates models and manages listener state
     */
    override fun e(downloadTask: X9.f_2, i: Int, l: Long) {
        val modelMap = modelHolder.handler as ja.e_2
        downloadTask.i()

        val progress = modelMap.b(downloadTask) as ja.a_2?

        progress?.let {
            // Adds the l new bytes to this task's running total.
            it.e.addAndGet(l)
            (modelHolder.callback as DownloadProgressListener?)?.let { listener ->
                val taskProgress = it.e.get()
                // The total last recorded for this taskIndex, or 0 if none. With a total of 5000
                // and 3000 recorded, 2000 is fed to the speed meter.
                val val_received: Long = downloadTask.I?.get(listener.taskIndex)?.toLong() ?: 0
                val speed = taskProgress - val_received
                listener.speedMeter.a(speed)
                // 获取当前系统时间（毫秒）
                val currentTime = System.currentTimeMillis()
                val t: Long = currentTime - listener.manager.lastUpdateTime
                // 检查时间差是否已经过去1000毫秒（1秒）
                if (t > 1000) {
                    var speed2 = 0L

                    // Sums the five speed calculators; an empty slot or a null result counts as 0.
                    // For example, 100000 and 50000 give 150000 bytes per second.
                    for (h in 0..<5) {
                        listener.manager.speedCalculators[h]?.let { handler ->
                            speed2 += handler.b() ?: 0L
                        }
                    }

                    listener.task.updateRate(listener.speedMeter.c())
                    listener.task.updateSpeed(CommonUtils.formatBytes(speed2) + "/s")
                    val oldStatus = listener.task.speed
                    listener.task.status = DownloadManager.STATUS_RUNNING
                    // While the status is RUNNING, percent is held at 99, so this path never
                    // reports 100.
                    if(listener.task.percent==100){
                        listener.task.percent = 99
                    }
                    DownloadScope.updateDownloadFileAsync(
                        listener.task,
                        listener.request
                    )
                    listener.manager.lastUpdateTime = currentTime
                    listener.task.let { progress ->
                        val newStatus = progress.speed
                        // The speed text is uppercased once and reused in both the event and the
                        // notification.
                        val newStatus2 = newStatus.uppercase(Locale.getDefault())
                        try {
                            val liveDataBus = MediaEventBus.get(DownloadInfo::class.java.name)
                            liveDataBus.post(
                                DownloadInfo(
                                    progress.url,
                                    progress.fileName,
                                    progress.percent,
                                    progress.totalSize,
                                    newStatus2,
                                    false
                                )
                            )
                            if (AppUtils.hasNotificationPermission(false)) {
                                var file_name = FileNameUtils.getExtension(progress.fileName)
                                val style_text = AppUtils.formatSize(
                                    progress.totalSize
                                )
                                val builder = DownloadNotifier.buildRemoteViews(
                                    progress.fileName,
                                    style_text,
                                    newStatus2, progress.percent.toString() + "%",
                                    FileNameUtils.iconFor(file_name), R.drawable.download_ic_img1, progress.percent
                                )
                                builder.setOnClickPendingIntent(
                                    R.id.to_cancel,
                                    PendingIntentFactory.create(0, -1, null)
                                )
                                // This may return null, and then the favorite button gets no click
                                // action.
                                val buttonIntent = DownloadNotifier.createPendingIntent(
                                    progress.id,
                                    3,
                                    progress.url,
                                    progress.fileName
                                )
                                buttonIntent?.let { intent ->
                                    builder.setOnClickPendingIntent(
                                        R.id.to_favorite,
                                        intent
                                    )

                                }
                                val notification = DownloadNotifier.buildNotification(
                                    builder,
                                    false,
                                    ""
                                )
                                DownloadNotifier.notification = notification
                                // The ongoing flag keeps the notification from being swiped away
                                // while the download runs.
                                notification.flags =
                                    notification.flags or Notification.FLAG_ONGOING_EVENT
                                val application = AppContextHolder.getApplication()
                                val mNotifyMgr = g0.W_2(application)
                                // If posting fails, a minimal notification on CHANNEL_DOWNLOAD is
                                // posted under the same id. A second failure is ignored.
                                try {
                                    mNotifyMgr.b(notification, progress.id)
                                } catch (e: java.lang.Throwable) {
                                    try {
                                        val fallbackBuilder = g0.G_2(
                                            AppContextHolder.getApplication(),
                                            "CHANNEL_DOWNLOAD"
                                        )
                                        fallbackBuilder.e = g0.G_2.b("Notification")
                                        fallbackBuilder.w.icon = 2131232615
                                        val defaultNotification = fallbackBuilder.a()
                                        mNotifyMgr.b(defaultNotification, progress.id)
                                    } catch (ee: java.lang.Throwable) {
                                    }
                                }
                                if (!DownloadNotifier.pushShowReported) {
                                    // The flag is set before logging, so the show event is logged
                                    // only once while it stays true.
                                    DownloadNotifier.pushShowReported = true
                                    AnalyticsReporter.logEvent(
                                        "Kib_push_show",
                                        "downloading"
                                    )
                                    com.google.firebase.messaging.p_2.t(
                                        AnalyticsReporter.firebaseHandle,
                                        "downloading"
                                    )
                                }
                                val liveDataBus2 = MediaEventBus.get(DownloadInfo::class.java.name)
                                liveDataBus2.post(
                                    DownloadInfo(
                                        progress.url,
                                        progress.fileName,
                                        progress.percent,
                                        progress.totalSize,
                                        newStatus2,
                                        false
                                    )
                                )
                                // The service is started only when it is not already running.
                                if (!DownloadService.isRunning) {
                                    DownloadService.start(progress.id)
                                }
                            } else {
                                if (!DownloadNotifier.pushFailedReported) {
                                    // Missing permission is reported only once while this flag
                                    // stays true.
                                    DownloadNotifier.pushFailedReported = true
                                    AnalyticsReporter.logEvent(
                                        "Kib_push_failed",
                                        "nopermission"
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // Failures in events or notifications are only printed, so the
                            // progress below is still recorded.
                            e.printStackTrace()
                        }
                    }
                }

                // Stores the new total at taskIndex so the next call measures its delta from here.
                downloadTask.g(listener.taskIndex, taskProgress)
            }
        }
    }

    override fun b(downloadTask: X9.f_2) {
        val modelMap = modelHolder.handler as ja.e_2

        val progress = modelMap.a(downloadTask, null)
    }

    override fun c(downloadTask: X9.f_2, currentTaskProgress: Z9.c_2) {
        val progress = (modelHolder.handler as ja.e_2).b(downloadTask) as ja.a_2?
        progress?.let {
            // c and g both copy currentTaskProgress into the model. Only c sets c to true, which
            // lets the next call to a clear d.
            it.a(currentTaskProgress)
            it.b = true
            it.c = true
            it.d = true
        }
    }

    override fun g(downloadTask: X9.f_2, currentTaskProgress: Z9.c_2, cause: aa.b_2) {
        val progress = (modelHolder.handler as ja.e_2).b(downloadTask) as ja.a_2?
        progress?.let {
            it.a(currentTaskProgress)
            if(it.b&&modelHolder.callback!=null) {

            }
            it.b = true
            it.c  = false
            it.d  = true
        }

    }

    override fun k(downloadTask: X9.f_2, map: Map<*, *>?) {
    }


    override fun d(downloadTask: X9.f_2, i: Int, map: Map<*, *>?) {

    }

    override fun f(downloadTask: X9.f_2, cause: aa.a_2, e: IOException?) {
        val modelMap = modelHolder.handler as ja.e_2
        val progress = modelMap.c(downloadTask, downloadTask.i())
        (modelHolder.callback as DownloadProgressListener?)?.let { listener ->
            if (cause != aa.a_2.COMPLETED) {
                cause.name
                val message = e?.message

                e?.printStackTrace()

                downloadTask.L.a?.let {
                    val checkFile = File(listener.saveDir.absolutePath, it)
                    if(checkFile.exists()){
                        FileNameFormatter.deleteFile(checkFile)
                    }
                }
            }
        }
    }


    override fun j(downloadTask: X9.f_2, i: Int, l: Long) {
    }


    override fun i(downloadTask: X9.f_2, i: Int, map: Map<*, *>?) {
    }
    override fun h(downloadTask: X9.f_2, i: Int, l: Long) {
    }
}
