package app.download.task

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import app.analytics.AnalyticsReporter
import app.analytics.DownloadInfo
import app.browser.MediaItem
import app.launch.AppScope
import app.launch.canSendNotifications
import app.launch.formatFileSize
import app.tasks.FileNameUtils
import bus.EventHub
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.download.DownloadEventReceiver
import com.ixvoro.quick.browser.download.DownloadService
import com.google.firebase.messaging.p_2
import downloader.DownloadTask
import g0.F_2
import g0.G_2
import g0.Q_2
import g0.W_2
import kotlinx.coroutines.launch
import notification.NotifyHelper2

/** 下载/进度通知统一入口。 */
object DownloadNotifier {

    /**
     * Keyed by name plus title. Only showDownloadNotification writes it, and entries are never
     * removed.
     */
    private val notificationIds = HashMap<String, Int>()
    /**
     * Completion ids run 5000, 5001 and upward, and are never reset while the process lives.
     */
    private var notificationCounter = 0
    /**
     * Guards the one-time "downloading" analytics event per process.
     */
    private var downloadingShown = false
    private var lastNotification: Notification? = null
    /**
     * Guards the one-time "nopermission" event, shared by all three notify paths.
     */
    private var permissionWarned = false

    private const val CHANNEL_ID = "CHANNEL_DOWNLOAD"

    private fun buildNotification(
        remoteViews: RemoteViews,
        needSound: Boolean,
        message: String
    ): Notification {
        val context: Context = BaseApplication.getApplication()
        // 创建/更新通知渠道
        val channelName = context.getString(R.string.application_name)
        val channelDesc = context.getString(R.string.tips_content_download_channel_des)
        // The channel is recreated on every build. Creating a channel with an existing id only
        // updates its name and description.
        val channel = NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = channelDesc
            // 保持低打扰
            setSound(null, null)
        }
        Q_2.a(W_2(context).b, channel)

        // 创建通知
        val builder = G_2(context, CHANNEL_ID)
        val n: Notification = builder.w
        builder.r = remoteViews

        // Sound is cleared on the notification itself as well as on the channel.
        n.sound = null
        n.audioStreamType = -1
        n.audioAttributes = F_2.a(F_2.e(F_2.c(F_2.b(), 4), 5))
        n.icon = R.drawable.icon_notification

        builder.d(Notification.FLAG_AUTO_CANCEL, needSound)
        builder.s = remoteViews
        builder.e = G_2.b(message)
        builder.m = "download"

        return builder.a()
    }

    private fun cancelNotification(notificationId: Int) {
        val context: Context = BaseApplication.getApplication()
        W_2(context).a(notificationId)
    }

    private fun createActionIntent(
        requestCode: Int,
        action: Int,
        videoUrl: String?,
        fileName: String?
    ): PendingIntent? {
        val context: Context = BaseApplication.getApplication()
        val intent = Intent(context, DownloadEventReceiver::class.java).apply {
            // The receiver reads the action, id, url and file name back from these extras.
            setAction("com.ixvoro.quick.browser.DOWNLOAD_BROADCAST")
            putExtra("KEY_ACTION", action)
            putExtra("KEY_ID", requestCode)
            putExtra("KEY_URL", videoUrl)
            putExtra("KEY_FILE_NAME", fileName)
        }
        // The request code is random in 0..19999, and the real id travels in KEY_ID. Android 12
        // and later requires an explicit mutability flag such as FLAG_IMMUTABLE.
        return PendingIntent.getBroadcast(
            /* context = */ BaseApplication.getApplication(),
            /* requestCode = */ (Math.random() * 20000).toInt(),
            /* intent = */ intent,
            /* flags = */ PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun buildDownloadRemoteViews(
        requestCode: Int,
        iconRes: Int,
        title: String,
        content: String
    ): RemoteViews {
        // Android 12 and later gets its own layout variant.
        val views = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RemoteViews(
                BaseApplication.getApplication().packageName,
                R.layout.custom_remoteview_download_12
            )
        } else {
            RemoteViews(
                BaseApplication.getApplication().packageName,
                R.layout.custom_remoteview_download
            )
        }

        views.setTextViewText(R.id.video_download_title, title)
        // Empty content hides the row instead of leaving a blank line.
        if (content.isNotEmpty()) {
            views.setViewVisibility(R.id.video_download_content, View.VISIBLE)
            views.setTextViewText(R.id.video_download_content, content)
        } else {
            views.setViewVisibility(R.id.video_download_content, View.GONE)
        }
        views.setTextViewText(R.id.tvcloseNotify, BaseApplication.getContext().getString(R.string.common_cancel_1))

        val intent = NotifyHelper2.buildPendingIntentDefault(NotifyHelper2.TYPE_DOWNLOAD, 0, requestCode)
        // With no PendingIntent, the cancel button and the root stay unclickable.
        if (intent != null) {
            views.setOnClickPendingIntent(R.id.tvcloseNotify, intent)
            views.setOnClickPendingIntent(R.id.custom_remoteview_download_root, intent)
        }

        // Logged on every build of these views.
        AnalyticsReporter.logEventWithArg("Kib_push_show", "download")
        p_2.t(AnalyticsReporter.messageConfig, "download")

        views.setImageViewResource(R.id.app_icon, iconRes)

        // On Android 13 and later, the app icon and its frame are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            views.setViewVisibility(R.id.app_icon, View.GONE)
            views.setViewVisibility(R.id.frameLayout, View.GONE)
        }
        return views
    }

    fun buildProgressRemoteViews(
        title: String,
        content1: String,
        content2: String,
        content3: String,
        iconRes: Int,
        actionIconRes: Int,
        progress: Int
    ): RemoteViews {
        val views = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RemoteViews(
                BaseApplication.getApplication().packageName,
                R.layout.custom_remoteview_download_progress_12
            )
        } else {
            RemoteViews(
                BaseApplication.getApplication().packageName,
                R.layout.custom_remoteview_download_progress
            )
        }

        views.setTextViewText(R.id.video_download_title, title)
        views.setTextViewText(R.id.video_download_content_left, content1)
        views.setTextViewText(R.id.video_download_content_center, content2)
        views.setTextViewText(R.id.video_download_content_right, content3)
        views.setImageViewResource(R.id.download_operation_action_btn, actionIconRes)
        // Max is 100, so progress is expected as a percentage from 0 to 100.
        views.setProgressBar(R.id.progressbar, 100, progress, false)

        views.setImageViewResource(R.id.app_icon, iconRes)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            views.setViewVisibility(R.id.app_icon, View.GONE)
            views.setViewVisibility(R.id.frameLayout, View.GONE)
        }
        return views
    }

    /** 单文件下载完成通知。 */
    fun showDownloadNotification(downloadFile: MediaItem) {
        // Exceptions are swallowed so a notification problem does not break the download flow.
        try {
            // 取消旧通知
            cancelNotification(downloadFile.version)
            val fileName = downloadFile.title
            // Completion takes its own id from 5000 upward instead of reusing the progress id.
            val baseId: Int = 5000 + notificationCounter

            notificationIds[downloadFile.name + fileName] = baseId
            notificationCounter += 1

            // 事件通知
            EventHub.getBus(DownloadInfo::class.java.name)
                .post(DownloadInfo(downloadFile.name, fileName, 100, downloadFile.size, "", false))

            if (canSendNotifications(false)) {
                val contentTitle = BaseApplication.getContext().getString(R.string.download)
                val remoteView = buildDownloadRemoteViews(
                    requestCode = baseId,
                    iconRes = R.drawable.download_btn,
                    title = contentTitle,
                    content = fileName
                )
                val builderText = BaseApplication.getApplication().getString(R.string.bdopen_fullscreen_ads_retry_hint)
                val notification = buildNotification(remoteView, true, builderText)

                val canceler = W_2(BaseApplication.getApplication())
                // If the custom view fails to post, a plain text notification takes the same id. A
                // second failure is dropped.
                try {
                    canceler.b(notification, baseId)
                } catch (e: Throwable) {
                    // 回退为简易通知
                    try {
                        val builder = G_2(BaseApplication.getApplication(), CHANNEL_ID)
                        builder.e = G_2.b("Notification")
                        builder.w.icon = R.drawable.icon_notification
                        val b = builder.a()
                        canceler.b(b, baseId)
                    } catch (_: Throwable) {
                    }
                }

                // Passes true on completion, while the progress paths pass false.
                if (DownloadService.START_DOWNLOAD_SERVICE) {
                    DownloadService.stopDownloadService(true)
                }
            } else {
                if (!permissionWarned) {
                    permissionWarned = true
                    AnalyticsReporter.logEventWithArg("Kib_push_failed", "nopermission")
                }
            }
        } catch (_: Exception) {
            // ignore
        }
    }

    fun startDownloadNotice(fileName: String, url: String) {
        // LaunchDownloadNotice takes the url first, then the file name.
        AppScope.launch(block = LaunchDownloadNotice(url, fileName))
    }

    /** 更新下载中通知（根据下载任务状态）。 */
    fun updateFromTask(stateType: Int, task: DownloadTask) {
        try {
            val fileName = task.fileInfo.fileName ?: ""
            val fileNameWithoutExt = FileNameUtils.getFileExtension(fileName)
            // Missing progress counts as zero bytes.
            val currentBytes = task.getProgress()?.downloadedBytes() ?: 0L
            val totalBytes = task.getProgress()?.totalBytes() ?: 0L
            // Multiplying before dividing keeps Long precision, so 512 of 2048 bytes gives 25. An
            // unknown total of 0 shows 0.
            val progressInt = if (totalBytes > 0) {
                ((100 * currentBytes) / totalBytes).toInt()
            } else 0

            val numInt: Int = task.id
            val videoUrl = task.url

            // Posted before the permission check, so listeners get progress even when
            // notifications are blocked.
            EventHub.getBus(DownloadInfo::class.java.name)
                .post(DownloadInfo(videoUrl, fileName, progressInt, currentBytes, "", true))

            if (canSendNotifications(false)) {
                val rightText = formatFileSize(currentBytes) + "/" + formatFileSize(totalBytes)
                // stateType 3 shows the completed text, and any other value shows the downloading
                // text.
                val statusText = if (stateType == 3)
                    BaseApplication.getApplication().getString(R.string.text_download_completed)
                else
                    BaseApplication.getApplication().getString(R.string.text_start_downloading)
                val iconRes: Int = FileNameUtils.getFileIconRes(fileNameWithoutExt)

                // 构建进度通知视图
                val remoteView = buildProgressRemoteViews(
                    fileName,
                    rightText,
                    statusText,
                    progressInt.toString() + "%",
                    iconRes,
                    R.drawable.start_download_btn,
                    progressInt
                )

                NotifyHelper2.buildPendingIntentDefault(NotifyHelper2.TYPE_14, 0, -1)?.let {
                    remoteView.setOnClickPendingIntent(R.id.custom_remoteview_download_root, it)
                }

                // Action 6 on the button sends the task id, url and file name to
                // DownloadEventReceiver.
                val pending = createActionIntent(numInt, 6, videoUrl, fileName)
                if (pending != null) remoteView.setOnClickPendingIntent(R.id.download_operation_action_btn, pending)

                // 创建进度通知
                val notification = buildNotification(remoteView, true, "")
                // Clears the ongoing flag so the progress notification can be swiped away.
                notification.flags = notification.flags and Notification.FLAG_ONGOING_EVENT.inv()

                EventHub.getBus(DownloadInfo::class.java.name)
                    .post(DownloadInfo(videoUrl, fileName, progressInt, currentBytes, "", true))

                val canceler = W_2(BaseApplication.getApplication())
                try {
                    // The task id is the notification id, so each update replaces the previous
                    // one.
                    canceler.b(notification, numInt)
                } catch (e: Throwable) {
                    // 回退为简易通知
                    try {
                        val builder = G_2(BaseApplication.getApplication(), CHANNEL_ID)
                        builder.e = G_2.b("Notification")
                        builder.w.icon = R.drawable.icon_notification
                        val b = builder.a()
                        canceler.b(b, numInt)
                    } catch (_: Throwable) {
                    }
                }

                // Only the first downloading notification per process is reported.
                if (!downloadingShown) {
                    downloadingShown = true
                    AnalyticsReporter.logEventWithArg("Kib_push_show", "downloading")
                    p_2.t(AnalyticsReporter.messageConfig, "downloading")
                }
                if (DownloadService.START_DOWNLOAD_SERVICE) {
                    DownloadService.stopDownloadService(false)
                }
            } else {
                if (!permissionWarned) {
                    permissionWarned = true
                    AnalyticsReporter.logEventWithArg("Kib_push_failed", "nopermission")
                }
            }
        } catch (_: Exception) {
            // ignore
        }
    }

    /** 基于文件信息更新进度通知。 */
    fun updateFromFile(task: MediaItem, stateType: Int) {
        try {
            val fileName = task.title
            val fileNameWithoutExt = FileNameUtils.getFileExtension(fileName)
            val statusText = if (stateType == 3)
                BaseApplication.getApplication().getString(R.string.text_download_completed)
            else
                BaseApplication.getApplication().getString(R.string.text_start_downloading)
            val iconRes: Int = FileNameUtils.getFileIconRes(fileNameWithoutExt)
            // priority is read as the percent, from 0 to 100.
            val currentPercent: Int = task.priority

            // 构建进度通知视图
            val remoteView = buildProgressRemoteViews(
                fileName,
                statusText,
                "",
                "$currentPercent%",
                iconRes,
                R.drawable.start_download_btn,
                currentPercent
            )

            // 事件通知
            EventHub.getBus(DownloadInfo::class.java.name)
                .post(DownloadInfo(task.name, fileName, currentPercent, task.size, "", true))

            if (canSendNotifications(false)) {
                NotifyHelper2.buildPendingIntentDefault(NotifyHelper2.TYPE_14, 0, -1)?.let {
                    remoteView.setOnClickPendingIntent(
                        R.id.custom_remoteview_download_root,
                        it
                    )
                }

                // version is both the action id and the notification id, matching the id that
                // showDownloadNotification cancels.
                val pending = createActionIntent(task.version, 6, task.name, fileName)
                if (pending != null) remoteView.setOnClickPendingIntent(R.id.download_operation_action_btn, pending)

                // 创建进度通知
                val notification = buildNotification(remoteView, true, "")
                // Clears the ongoing flag so the notification can be swiped away.
                notification.flags = notification.flags and Notification.FLAG_ONGOING_EVENT.inv()

                // 推送事件
                EventHub.getBus(DownloadInfo::class.java.name)
                    .post(DownloadInfo(task.name, fileName, task.priority, task.size, "", true))

                if (!downloadingShown) {
                    downloadingShown = true
                    AnalyticsReporter.logEventWithArg("Kib_push_show", "downloading")
                    p_2.t(AnalyticsReporter.messageConfig, "downloading")
                }

                val canceler = W_2(BaseApplication.getApplication())
                try {
                    // A failed post falls back to a plain notification under the same version id.
                    canceler.b(notification, task.version)
                } catch (e: Throwable) {
                    // 回退为简易通知
                    try {
                        val builder = G_2(BaseApplication.getApplication(), CHANNEL_ID)
                        builder.e = G_2.b("Notification")
                        builder.w.icon = R.drawable.icon_notification
                        val b = builder.a()
                        canceler.b(b, task.version)
                    } catch (_: Throwable) {
                    }
                }
                if (DownloadService.START_DOWNLOAD_SERVICE) {
                    DownloadService.stopDownloadService(false)
                }
            } else {
                if (!permissionWarned) {
                    permissionWarned = true
                    AnalyticsReporter.logEventWithArg("Kib_push_failed", "nopermission")
                }
            }
        } catch (_: Exception) {
            // ignore
        }
    }
}
