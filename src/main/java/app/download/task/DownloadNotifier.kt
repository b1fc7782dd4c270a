/*
 * Builds and posts the app's download notifications: a one-time "completed" notice for each
 * finished MediaItem, and a progress notice that is refreshed either from a DownloadTask or from a
 * MediaItem. Each path first posts a DownloadInfo event to the event hub. Then, only if
 * canSendNotifications(false) allows it, the path builds RemoteViews, wraps them with
 * buildNotification on one shared channel and posts them. If posting throws, a plain notice is
 * posted under the same id. State in this object is shared across calls: the counter and id map
 * give completed notices ids from 5000 upward, and downloadingShown and permissionWarned limit
 * their analytics events to one each until reset. After posting, a running DownloadService is
 * stopped, with true after a completed notice and false after a progress update.
 */
package app.download.task

import app.download.tools.MediaDownloader
import com.google.firebase.messaging.p_2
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
import app.event.EventBus as EventHub
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import android.media.AudioAttributes
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.download.DownloadEventReceiver
import com.ixvoro.quick.browser.download.DownloadService
import com.liulishuo.okdownload.DownloadTask
import app.icon.iconRes
import app.launch.getFileExtension
import kotlinx.coroutines.launch
import notification.NotifyHelper2

/** 下载/进度通知统一入口。 */
object DownloadNotifier {

    /** Set once the browser's download button was tapped (WebHomeCallback). */
    @JvmField
    var downloadClicked = false

    /**
     * Maps downloadFile.name + title to the id of its completed notice. If the same key completes
     * again, the entry is overwritten with the newer id.
     */
    val notificationIds = HashMap<String, Int>()
    /**
     * Only grows: the first completed notice gets id 5000, the next 5001, and so on.
     */
    var notificationCounter = 0
    /**
     * Set by the first progress update that reaches the posting branch, in updateFromTask or
     * updateFromFile, so the "downloading" show events are logged only once.
     */
    var downloadingShown = false
    private var lastNotification: Notification? = null
    /** The progress notification last built; the foreground service shows it. */
    var currentNotification: Notification? = null
    /** Guards the one-time "downloading" push-show event of the progress listeners. */
    var pushShowReported = false
    /** Guards the one-time "nopermission" event of the progress listeners. */
    var permissionFailReported = false
    /**
     * Shared by all three posting methods, so the "nopermission" failure event is logged once,
     * whichever path first finds notifications blocked.
     */
    var permissionWarned = false

    /**
     * Used by buildNotification and by every fallback notice. Android keeps a channel's importance
     * and sound once it exists, so changing those settings here does not affect installs that
     * already have the channel.
     */
    private const val CHANNEL_ID = "CHANNEL_DOWNLOAD"

    /**
     * Creates the channel on every call; for a channel that already exists, this only refreshes
     * its name and description. The same RemoteViews serve as both the collapsed and the expanded
     * layout. needSound only feeds setAutoCancel, so true makes a tap dismiss the notice. The
     * sound stays off because both the channel and the builder set none.
     */
    fun buildNotification(
        remoteViews: RemoteViews,
        needSound: Boolean,
        message: String
    ): Notification {
        val context: Context = AppContextHolder.getApplication()
        // 创建/更新通知渠道
        val channelName = context.getString(R.string.application_name)
        val channelDesc = context.getString(R.string.tips_content_download_channel_des)
        val channel = NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = channelDesc
            // 保持低打扰
            setSound(null, null)
        }
        NotificationManagerCompat.from(context).createNotificationChannel(channel)

        // 创建通知
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        builder.setCustomContentView(remoteViews)

        builder.setSound(null)
        builder.setSmallIcon(R.drawable.icon_notification)

        builder.setAutoCancel(needSound)
        builder.setCustomBigContentView(remoteViews)
        builder.setContentTitle(message)
        builder.setCategory("download")

        val n: Notification = builder.build()
        // Set on the built Notification rather than through the builder. The attributes only
        // classify any sound as a notification sonification.
        n.audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
        return n
    }

    /**
     * Removes a posted notice by id; an id that is not showing is ignored by the platform.
     */
    fun cancelNotification(notificationId: Int) {
        val context: Context = AppContextHolder.getApplication()
        NotificationManagerCompat.from(context).cancel(notificationId)
    }

    /**
     * Wraps action, requestCode, url and file name as extras of a broadcast to
     * DownloadEventReceiver. requestCode travels only as the KEY_ID extra; it is not the
     * PendingIntent's own request code.
     */
    fun createActionIntent(
        requestCode: Int,
        action: Int,
        videoUrl: String?,
        fileName: String?
    ): PendingIntent? {
        val context: Context = AppContextHolder.getApplication()
        val intent = Intent(context, DownloadEventReceiver::class.java).apply {
            setAction("com.ixvoro.quick.browser.DOWNLOAD_BROADCAST")
            putExtra("KEY_ACTION", action)
            putExtra("KEY_ID", requestCode)
            putExtra("KEY_URL", videoUrl)
            putExtra("KEY_FILE_NAME", fileName)
        }
        // The PendingIntent's own request code is random in 0..19999. Extras do not make intents
        // distinct, so without it every call would share one PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite its extras. Distinct codes usually keep each
        // notice's button bound to its own extras. Android 12+ requires a mutability flag,
        // supplied here by FLAG_IMMUTABLE.
        return PendingIntent.getBroadcast(
            /* context = */ AppContextHolder.getApplication(),
            /* requestCode = */ (Math.random() * 20000).toInt(),
            /* intent = */ intent,
            /* flags = */ PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Builds the compact "completed" view with a title, an optional content line, a cancel label
     * and one shared click intent. Every call also logs the "download" show events, even if
     * posting fails afterwards.
     */
    fun buildDownloadRemoteViews(
        requestCode: Int,
        iconRes: Int,
        title: String,
        content: String
    ): RemoteViews {
        // Android 12 (S) and later use the _12 layout variant. buildProgressRemoteViews makes the
        // same split.
        val views = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RemoteViews(
                AppContextHolder.getApplication().packageName,
                R.layout.custom_remoteview_download_12
            )
        } else {
            RemoteViews(
                AppContextHolder.getApplication().packageName,
                R.layout.custom_remoteview_download
            )
        }

        views.setTextViewText(R.id.video_download_title, title)
        // An empty content string hides the second text view with GONE instead of showing it
        // blank.
        if (content.isNotEmpty()) {
            views.setViewVisibility(R.id.video_download_content, View.VISIBLE)
            views.setTextViewText(R.id.video_download_content, content)
        } else {
            views.setViewVisibility(R.id.video_download_content, View.GONE)
        }
        views.setTextViewText(R.id.tvcloseNotify, AppContextHolder.getContext().getString(R.string.common_cancel_1))

        // The one default intent, keyed by requestCode, is bound to both the cancel label and the
        // whole root, so tapping anywhere fires it. If the helper returns null, the views get no
        // click handlers.
        val intent = NotifyHelper2.buildPendingIntentDefault(NotifyHelper2.TYPE_DOWNLOAD, 0, requestCode)
        if (intent != null) {
            views.setOnClickPendingIntent(R.id.tvcloseNotify, intent)
            views.setOnClickPendingIntent(R.id.custom_remoteview_download_root, intent)
        }

        AnalyticsReporter.logEventWithArg("Kib_push_show", "download")
        p_2.t(AnalyticsReporter.messageConfig, "download")
        
        views.setImageViewResource(R.id.app_icon, iconRes)

        // On Android 13 (TIRAMISU) and later, the app icon and its frame are hidden, even though
        // the icon was just set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            views.setViewVisibility(R.id.app_icon, View.GONE)
            views.setViewVisibility(R.id.frameLayout, View.GONE)
        }
        return views
    }

    /**
     * Fills the left, center and right text slots, the action button icon and a determinate bar
     * whose max is 100, so progress is a percent in 0..100. Unlike buildDownloadRemoteViews, it
     * attaches no click handlers and logs no events; callers add the handlers.
     */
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
                AppContextHolder.getApplication().packageName,
                R.layout.custom_remoteview_download_progress_12
            )
        } else {
            RemoteViews(
                AppContextHolder.getApplication().packageName,
                R.layout.custom_remoteview_download_progress
            )
        }

        views.setTextViewText(R.id.video_download_title, title)
        views.setTextViewText(R.id.video_download_content_left, content1)
        views.setTextViewText(R.id.video_download_content_center, content2)
        views.setTextViewText(R.id.video_download_content_right, content3)
        views.setImageViewResource(R.id.download_operation_action_btn, actionIconRes)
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
        // Cancels the progress notice posted under downloadFile.version, the same id
        // updateFromFile posts under. It then posts a completion notice under a fresh id. Any
        // Exception is swallowed, so a failure leaves neither a notice nor a log.
        try {
            // 取消旧通知
            cancelNotification(downloadFile.version)
            val fileName = downloadFile.title
            // For example, a counter of 0 gives id 5000, and a counter of 3 gives 5003. The
            // counter advances even when notifications are blocked.
            val baseId: Int = 5000 + notificationCounter

            notificationIds[downloadFile.name + fileName] = baseId
            notificationCounter += 1

            // 事件通知
            EventHub.of(DownloadInfo::class.java.name)
                .post(DownloadInfo(downloadFile.name, fileName, 100, downloadFile.size, "", false))

            // The 100% DownloadInfo event above is posted before this check, so listeners learn of
            // the completion even when no notice can be shown.
            if (canSendNotifications(false)) {
                val contentTitle = AppContextHolder.getContext().getString(R.string.download)
                val remoteView = buildDownloadRemoteViews(
                    requestCode = baseId,
                    iconRes = R.drawable.download_btn,
                    title = contentTitle,
                    content = fileName
                )
                val builderText = AppContextHolder.getApplication().getString(R.string.bdopen_fullscreen_ads_retry_hint)
                // true here makes the completed notice dismiss itself when tapped.
                val notification = buildNotification(remoteView, true, builderText)

                val canceler = NotificationManagerCompat.from(AppContextHolder.getApplication())
                // If posting throws, the same id is retried with a minimal notice that has only
                // the title "Notification" and a small icon. Errors from that retry are dropped.
                try {
                    canceler.notify(baseId, notification)
                } catch (e: Throwable) {
                    // 回退为简易通知
                    try {
                        val builder = NotificationCompat.Builder(AppContextHolder.getApplication(), CHANNEL_ID)
                        builder.setContentTitle("Notification")
                        builder.setSmallIcon(R.drawable.icon_notification)
                        val b = builder.build()
                        canceler.notify(baseId, b)
                    } catch (_: Throwable) {
                    }
                }

                if (DownloadService.isRunning) {
                    MediaDownloader.stopDownloadService(true)
                }
            } else {
                // Only the first blocked attempt logs the failure event; later ones stay silent.
                if (!permissionWarned) {
                    permissionWarned = true
                    AnalyticsReporter.logEventWithArg("Kib_push_failed", "nopermission")
                }
            }
        } catch (_: Exception) {
            // ignore
        }
    }

    /**
     * Returns at once. The "preparing" notice is shown from a coroutine in AppScope.appScope, so
     * it may appear after this call returns and can outlive the caller.
     */
    fun startDownloadNotice(fileName: String, url: String) {
        // The "preparing" notice takes the url first, then the file name.
        AppScope.appScope.launch { ShowDownloadNotification(url, fileName).run() }
    }

    /** 更新下载中通知（根据下载任务状态）。 */
    fun updateFromTask(stateType: Int, task: DownloadTask) {
        // Turns a DownloadTask's offsets into a percent and refreshes that task's progress notice.
        // Exceptions are swallowed, as in the other posting methods.
        try {
            val fileName = task.filename ?: ""
            // The result is only used to pick the file-type icon through iconRes.
            val fileNameWithoutExt = getFileExtension(fileName)
            val currentBytes = task.info?.totalOffset ?: 0L
            val totalBytes = task.info?.totalLength ?: 0L
            // Multiplying before dividing, in Long, truncates only at the end: 512 of 2048 bytes
            // gives (100*512)/2048 = 25. A missing task.info or a total of 0 gives 0, which avoids
            // division by zero.
            val progressInt = if (totalBytes > 0) {
                ((100 * currentBytes) / totalBytes).toInt()
            } else 0

            // The task id doubles as the notification id, so each update replaces the task's
            // previous notice in place.
            val numInt: Int = task.id
            val videoUrl = task.url

            // When notifications are allowed, this event is posted a second time just before
            // posting.
            EventHub.of(DownloadInfo::class.java.name)
                .post(DownloadInfo(videoUrl, fileName, progressInt, currentBytes, "", true))

            if (canSendNotifications(false)) {
                // Current size over total size goes in the left slot, the status text in the
                // center and the percent in the right.
                val rightText = currentBytes.formatFileSize() + "/" + totalBytes.formatFileSize()
                // stateType 3 picks the "completed" text; any other value shows the "start
                // downloading" text.
                val statusText = if (stateType == 3)
                    AppContextHolder.getApplication().getString(R.string.text_download_completed)
                else
                    AppContextHolder.getApplication().getString(R.string.text_start_downloading)
                val iconRes: Int = iconRes(fileNameWithoutExt)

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

                // A tap on the root fires the TYPE_14 default intent with request code -1. The
                // action button gets its own broadcast with action value 6 for this task.
                NotifyHelper2.buildPendingIntentDefault(NotifyHelper2.TYPE_14, 0, -1)?.let {
                    remoteView.setOnClickPendingIntent(R.id.custom_remoteview_download_root, it)
                }

                val pending = createActionIntent(numInt, 6, videoUrl, fileName)
                if (pending != null) remoteView.setOnClickPendingIntent(R.id.download_operation_action_btn, pending)

                // 创建进度通知
                val notification = buildNotification(remoteView, true, "")
                // Clears FLAG_ONGOING_EVENT so the user can swipe the notice away. The builder
                // never sets it, so this only ensures it stays off.
                notification.flags = notification.flags and Notification.FLAG_ONGOING_EVENT.inv()

                EventHub.of(DownloadInfo::class.java.name)
                    .post(DownloadInfo(videoUrl, fileName, progressInt, currentBytes, "", true))

                val canceler = NotificationManagerCompat.from(AppContextHolder.getApplication())
                try {
                    canceler.notify(numInt, notification)
                } catch (e: Throwable) {
                    // 回退为简易通知
                    try {
                        val builder = NotificationCompat.Builder(AppContextHolder.getApplication(), CHANNEL_ID)
                        builder.setContentTitle("Notification")
                        builder.setSmallIcon(R.drawable.icon_notification)
                        val b = builder.build()
                        canceler.notify(numInt, b)
                    } catch (_: Throwable) {
                    }
                }

                // Logged on the first update that reaches this point, in this method or in
                // updateFromFile.
                if (!downloadingShown) {
                    downloadingShown = true
                    AnalyticsReporter.logEventWithArg("Kib_push_show", "downloading")
                    p_2.t(AnalyticsReporter.messageConfig, "downloading")
                }
                if (DownloadService.isRunning) {
                    MediaDownloader.stopDownloadService(false)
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
        // Uses task.priority directly as the percent, 0..100, for both the bar and the text.
        // Unlike updateFromTask, it builds the views and posts the first event before the
        // permission check, shows the status in the left slot and leaves the center empty. It
        // posts under task.version, the id that showDownloadNotification later cancels.
        try {
            val fileName = task.title
            val fileNameWithoutExt = getFileExtension(fileName)
            val statusText = if (stateType == 3)
                AppContextHolder.getApplication().getString(R.string.text_download_completed)
            else
                AppContextHolder.getApplication().getString(R.string.text_start_downloading)
            val iconRes: Int = iconRes(fileNameWithoutExt)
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
            EventHub.of(DownloadInfo::class.java.name)
                .post(DownloadInfo(task.name, fileName, currentPercent, task.size, "", true))

            if (canSendNotifications(false)) {
                NotifyHelper2.buildPendingIntentDefault(NotifyHelper2.TYPE_14, 0, -1)?.let {
                    remoteView.setOnClickPendingIntent(
                        R.id.custom_remoteview_download_root,
                        it
                    )
                }

                // task.name is passed in the url slot; the DownloadInfo events here and in
                // showDownloadNotification also put name first.
                val pending = createActionIntent(task.version, 6, task.name, fileName)
                if (pending != null) remoteView.setOnClickPendingIntent(R.id.download_operation_action_btn, pending)

                // 创建进度通知
                val notification = buildNotification(remoteView, true, "")
                notification.flags = notification.flags and Notification.FLAG_ONGOING_EVENT.inv()

                // 推送事件
                EventHub.of(DownloadInfo::class.java.name)
                    .post(DownloadInfo(task.name, fileName, task.priority, task.size, "", true))

                // Here the show events are logged before posting, whereas updateFromTask logs them
                // after a successful notify.
                if (!downloadingShown) {
                    downloadingShown = true
                    AnalyticsReporter.logEventWithArg("Kib_push_show", "downloading")
                    p_2.t(AnalyticsReporter.messageConfig, "downloading")
                }

                val canceler = NotificationManagerCompat.from(AppContextHolder.getApplication())
                try {
                    canceler.notify(task.version, notification)
                } catch (e: Throwable) {
                    // 回退为简易通知
                    try {
                        val builder = NotificationCompat.Builder(AppContextHolder.getApplication(), CHANNEL_ID)
                        builder.setContentTitle("Notification")
                        builder.setSmallIcon(R.drawable.icon_notification)
                        val b = builder.build()
                        canceler.notify(task.version, b)
                    } catch (_: Throwable) {
                    }
                }
                if (DownloadService.isRunning) {
                    MediaDownloader.stopDownloadService(false)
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
