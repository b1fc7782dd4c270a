/*
 * Posts the download-preparing notification for the task keyed by url and file name, then makes
 * sure the download service runs. It builds the custom view through DownloadNotifier, stores the
 * result in DownloadNotifier.currentNotification and posts it with the task's version as id. If
 * posting throws, it posts a bare notification instead.
 */
package app.download.task

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.analytics.AnalyticsReporter
import app.browser.MediaItem
import app.launch.canSendNotifications
import notification.NotifyHelper2
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ShowDownloadNotification(private val url: String, private val fileName: String) {
    suspend fun run() {
        val mi = Ref.ObjectRef<Any?>()
        mi.element = BrowserDB.getInstance().getDownloadDao().find(url, fileName)
        // When the task row is missing, there is no notification and no service start.
        if (mi.element == null) return
        try {
            // Everything below, including the service start, is skipped when
            // canSendNotifications(false) is false.
            if (canSendNotifications(false)) {
                val preparing = AppContextHolder.getContext().getString(R.string.info_download_title_preparing)
                val notification3 = DownloadNotifier.buildProgressRemoteViews(
                    (mi.element as MediaItem).title,
                    preparing,
                    "",
                    "",
                    R.drawable.ic_download_progress2,
                    2131232598, (mi.element as MediaItem).priority)
                val detailIntent =
                    NotifyHelper2.buildPendingIntentDefault(NotifyHelper2.TYPE_DOWNLOAD, 0, -1, 24)
                // A null pending intent leaves the notification view without a click target.
                if (detailIntent != null) {
                    notification3.setOnClickPendingIntent(
                        R.id.custom_remoteview_download_root,
                        detailIntent
                    )
                }

                notification3.setViewVisibility(R.id.download_operation_action_btn, 4)
                val builder = DownloadNotifier.buildNotification(notification3,
                    false,
                    AppContextHolder.getContext()
                        .getString(2131952922) + " " + (mi.element as MediaItem).title
                )
                val lNotification2 = builder
                DownloadNotifier.currentNotification = lNotification2
                lNotification2.flags = lNotification2.flags or 2
                // The analytics event is logged at most once, as long as pushShowReported stays
                // true across calls.
                if (!DownloadNotifier.pushShowReported) {
                    DownloadNotifier.pushShowReported = true
                    AnalyticsReporter.logEventWithArg("Kib_push_show", "downloading")
                }

                val application = AppContextHolder.getApplication()
                val notificationHelper = NotificationManagerCompat.from(application)
                try {
                    // The item's version is the notification id, so a later notify with the same
                    // version replaces this notification.
                    notificationHelper.notify((mi.element as MediaItem).version, builder)
                } catch (e: Throwable) {
                    try {
                        // The fallback uses CHANNEL_DOWNLOAD and the same id. If it also fails,
                        // the error is ignored and the service start below still runs.
                        val defaultNotification =
                            NotificationCompat.Builder(AppContextHolder.getApplication(), "CHANNEL_DOWNLOAD")
                                .setContentTitle("Notification")
                                .setSmallIcon(R.drawable.icon_notification)
                                .build()
                        notificationHelper.notify((mi.element as MediaItem).version, defaultNotification)
                    } catch (ignored: Throwable) {
                    }
                }

                // Runs on a new main-thread scope. NotifyDownloadStarted starts the service with
                // the same version unless it is already running.
                MainScope().launch {
                    NotifyDownloadStarted(mi).run()
                }
            }
        } catch (e: Exception) {
            // Exceptions from building the notification are only printed. Throwables that are not
            // Exceptions propagate.
            e.printStackTrace()
        }
    }
}
