package app.download.task

import android.os.SystemClock
import app.analytics.AnalyticsReporter
import app.analytics.DownloadInfo
import app.coroutines.CoroutineLauncher
import app.ads.CallbackAdapter
import app.download.engine.DownloadListener2
import app.download.engine.DownloadTask
import app.download.engine.SpeedMeter
import app.download.engine.cause.DownloadTaskCause
import app.download.engine.cause.ResumeCause
import app.download.engine.info.ProgressInfo
import app.download.engine.listener.DownloadProgress
import app.download.engine.listener.TaskRegistry
import app.download.model.ModelFactory
import app.browser.Wrapper
import app.download.tools.MediaDownloader
import app.events.EventBus
import app.file.opener.FileInfoHelper
import app.intents.LaunchIntents
import app.launch.AppScope
import app.launch.AppUtilsKt
import app.notify.NotifyBuilder
import app.notify.NotifyManager
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.download.DownloadService
import com.google.firebase.messaging.p_2
import java.io.IOException
import java.util.Locale

/**
 * Listener that keeps per-task byte counts and speeds in the TaskRegistry held by session, and
 * turns them into a progress event and notification at most once per three-second window.
 */
class DownloadProgressListener2 : DownloadListener2 {

    val session: Wrapper
    var lastNotifyTime = 0L

    /**
     * session.first is this listener, session.second is the registry and session.third is an
     * adapter targeting this listener. onProgress only acts when third and its target are
     * non-null.
     */
    init {
        val adapter = CallbackAdapter(3, false)
        val factory = ModelFactory()
        val wrapper = Wrapper()
        wrapper.second = TaskRegistry(factory)
        session = wrapper
        session.first = this
        adapter.target = this
        session.third = adapter
    }

    override fun onTaskStarted(task: DownloadTask) {
        if (task.progress?.info?.name == null) {}
        task.progress?.start()
        task.progress?.stop()
    }

    override fun onTaskConnected(
        blockCount: Int,
        contentLength: Int,
        task: DownloadTask,
        headers: Map<String, List<String?>>
    ) {
        if (task.progress?.info?.name == null) {}
        task.progress?.start()
        task.progress?.stop()
    }

    override fun onBlockStart(task: DownloadTask, blockIndex: Int, headers: Map<String, List<String?>>) {}

    override fun onBlockResume(task: DownloadTask, blockIndex: Int, size: Long) {}

    override fun onProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
        val wrapper = session
        val registry = wrapper.second as TaskRegistry
        task.progress
        val progress = registry.lookup(task) as DownloadProgress?
        if (progress != null) {
            // blockBytes must already hold an entry for blockIndex, because the Long cast fails on
            // a missing one. Block and task totals grow by the same increment.
            val blockTotal = (progress.blockBytes.get(blockIndex) as Long) + increaseBytes
            progress.blockBytes.put(blockIndex, blockTotal)
            progress.totalBytes += increaseBytes
            val adapter = wrapper.third as CallbackAdapter?
            if (adapter != null) {
                (progress.blockSpeed.get(blockIndex) as SpeedMeter).update(increaseBytes)
                progress.taskSpeed.update(increaseBytes)
                if ((adapter.target as DownloadProgressListener2?) != null) {
                    val listener = adapter.target as DownloadProgressListener2
                    val totalBytes = progress.totalBytes
                    val taskSpeed = progress.taskSpeed
                    // Refresh the progress notification at most every three seconds
                    if (SystemClock.elapsedRealtime() - listener.lastNotifyTime > 3000L) {
                        // Stamped before any work, so a failure below still holds off the next
                        // attempt for three seconds.
                        listener.lastNotifyTime = SystemClock.elapsedRealtime()
                        if (task.progress?.info?.name == null) {}
                        task.progress?.start()
                        taskSpeed.stop()
                        // Runs on the app scope and is not awaited, so it may finish after the
                        // notification below is posted.
                        launchNotify(task, taskSpeed, 2)
                        val speedText = taskSpeed.stop().uppercase(Locale.getDefault())
                        try {
                            val fileName = task.fileNameInfo.name ?: ""
                            val info = task.progress
                            // When the task has no progress info, total is 0 and percent falls
                            // back to 0 instead of dividing by zero.
                            val total = if (info != null) info.start() else 0L
                            val totalText = AppUtilsKt.formatSize(total)
                            // Long arithmetic, e.g. 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
                            val percent = if (total > 0L) (100 * totalBytes / total).toInt() else 0
                            // Posted before the permission check, so in-app listeners get updates
                            // even when no notification can be shown.
                            EventBus.of(DownloadInfo::class.java.name)
                                .post(DownloadInfo(task.url, fileName, percent, totalBytes, speedText, false))
                            if (AppUtilsKt.hasNotificationPermission(false)) {
                                val downloadedText = AppUtilsKt.formatSize(totalBytes)
                                val extension = FileInfoHelper.getExtension(fileName)
                                val views = DownloadNotifier.createRemoteViews(
                                    fileName,
                                    "$downloadedText/$totalText",
                                    speedText,
                                    "$percent%",
                                    FileInfoHelper.getIconRes(extension),
                                    2131232598,
                                    percent
                                )
                                val openIntent = LaunchIntents.pendingIntent(LaunchIntents.DOWNLOADS, 0, -1, null, 24)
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
                                val application = AppContextHolder.application()
                                val manager = NotifyManager(application)
                                // The notification keeps task.id, so each refresh replaces the
                                // previous one for that task.
                                try {
                                    manager.notify(notification, task.id)
                                } catch (e: Throwable) {
                                    // If the full notification fails, a plain one on
                                    // CHANNEL_DOWNLOAD is posted under the same id. A failure
                                    // there too is ignored, so progress handling goes on.
                                    try {
                                        val fallbackApplication = AppContextHolder.application()
                                        val builder = NotifyBuilder(fallbackApplication, "CHANNEL_DOWNLOAD")
                                        builder.contentTitle = NotifyBuilder.limitLength("Notification")
                                        builder.notification.icon = 2131232615
                                        val fallback = builder.build()
                                        manager.notify(fallback, task.id)
                                    } catch (e2: Throwable) {
                                    }
                                }
                                // The flag lives on DownloadNotifier, so this is reported once for
                                // all tasks, not once per task.
                                if (!DownloadNotifier.pushShowReported) {
                                    DownloadNotifier.pushShowReported = true
                                    AnalyticsReporter.logEventValue("Kib_push_show", "downloading")
                                    p_2.t(AnalyticsReporter.eventSink, "downloading")
                                }
                                EventBus.of(DownloadInfo::class.java.name)
                                    .post(DownloadInfo(task.url, fileName, percent, totalBytes, speedText, false))
                                // The service is only started when notification permission is
                                // granted.
                                if (!DownloadService.started) {
                                    MediaDownloader.startService(task.id)
                                }
                            } else if (!DownloadNotifier.permissionFailReported) {
                                DownloadNotifier.permissionFailReported = true
                                AnalyticsReporter.logEventValue("Kib_push_failed", "nopermission")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * A task without a registry record is ignored. Otherwise the block's speed timestamp is reset
     * and its store entry removed.
     */
    override fun onBlockProgress(task: DownloadTask, blockIndex: Int, blockRemaining: Long) {
        val wrapper = session
        val registry = wrapper.second as TaskRegistry
        task.progress
        val progress = registry.lookup(task) as DownloadProgress?
        if (progress != null) {
            val adapter = wrapper.third as CallbackAdapter?
            if (adapter != null) {
                val blockSpeed = progress.blockSpeed.get(blockIndex) as SpeedMeter
                // lastTime is written while holding the meter's own lock.
                synchronized(blockSpeed) {
                    blockSpeed.lastTime = SystemClock.uptimeMillis()
                }
                if ((adapter.target as DownloadProgressListener2?) != null) {
                    progress.store.remove(blockIndex)
                    if (task.progress?.info?.name == null) {}
                    task.progress?.start()
                    task.progress?.stop()
                }
            } else if ((wrapper.first as DownloadProgressListener2?) != null) {
                progress.store.remove(blockIndex)
            }
        }
    }

    override fun onTaskEnd(
        task: DownloadTask,
        status: DownloadTaskCause,
        exception: IOException?
    ) {
        val wrapper = session
        // The registry removal and the dispatch share the session lock, so the record that is
        // removed is the one handed on. It is null for a task that never had a record.
        synchronized(wrapper) {
            val progress = (wrapper.second as TaskRegistry).remove(task, task.progress) as DownloadProgress?
            (wrapper.third as CallbackAdapter?)?.dispatchTaskEnd(task, status, exception, progress)
        }
    }

    override fun onBlockEnd(task: DownloadTask, blockIndex: Int, requestHeaders: Map<String, List<String?>>) {
        if (task.progress?.info?.name == null) {}
        task.progress?.start()
        task.progress?.stop()
    }

    override fun onResult(
        task: DownloadTask,
        info: ProgressInfo,
        cause: ResumeCause
    ) {
        // Resume and retry both go through lookupOrCreate with the fresh info. Progress callbacks
        // skip tasks the registry cannot look up.
        session.lookupOrCreate(task, info)
    }

    override fun onTaskRetry(task: DownloadTask, info: ProgressInfo) {
        session.lookupOrCreate(task, info)
    }

    override fun onHeadersReceived(task: DownloadTask, headers: Map<String, List<String?>>) {}

    companion object {
        @JvmStatic
        fun launchNotify(task: DownloadTask, speed: SpeedMeter, mode: Int) {
            // Fire-and-forget on the app scope; mode is passed through unchanged.
            CoroutineLauncher.launch(AppScope.appScope, null, null, UpdateDownloadProgress(task, speed, mode, null), 3)
        }
    }
}
