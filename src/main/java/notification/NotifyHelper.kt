/*
 * Builds and posts one ongoing status notification under STAY_NOTIFY_ID on the "service" channel,
 * which the object's init creates before any build. The notification's custom view holds scan,
 * clean, news and process shortcuts. When the DPLK flag is set, it also shows junk size and a
 * memory-use ring. Each of the three public refresh methods takes the shared lock and skips
 * building if KEY_LAST_CLOSE_STATIC_NOTIFY is under 24 hours old. Otherwise they call
 * buildProgressNotification, which both posts and returns the notification. The ring comes from
 * one lazily created CircleProgress drawn onto a cached 28 dp bitmap, and shownFlag with
 * lastCheckTime controls when the Stay_push_show event is logged.
 */
package notification

import app.analytics.AnalyticsReporter
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.notify.receiver.NotifyCleanReceiver
import com.ixvoro.quick.browser.ui.base.widget.CircleProgress
import com.bumptech.glide.MiscUtils
import app.launch.KeyValueStore
import common.dpToPx
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import notification.NotifyHelper2.DELAY_MS
import notification.NotifyHelper2.SOURCE_STAY
import notification.NotifyHelper2.STAY_NOTIFY_ID
import notification.NotifyHelper2.TIMEOUT_MS
import notification.NotifyHelper2.TYPE_CLEAN
import notification.NotifyHelper2.TYPE_NEWS
import notification.NotifyHelper2.TYPE_PROCESS
import notification.NotifyHelper2.TYPE_SCAN
import notification.NotifyHelper2.buildPendingIntentDefault
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import notifystate.NotifyState
import app.util2.AppContextHolder
import widget.WidgetHelper

object NotifyHelper {
    /**
     * Records whether the stay notification was found active. It is set by the active-notification
     * scan and set true after a post, so Stay_push_show is logged only when the notification was
     * not already shown.
     */
    private val shownFlag = AtomicBoolean(false)
    /**
     * Starts at object creation, so a scan requested 1 to 5000 ms after init is skipped and keeps
     * the initial false.
     */
    private var lastCheckTime = SystemClock.elapsedRealtime()

    /**
     * Created once by ensureProgressView and then reused. progressBitmap and progressCanvas are
     * the 28 dp surface it draws onto, and buildProgressNotification reads them.
     */
    private var progressView: CircleProgress? = null
    private var progressBitmap: Bitmap? = null
    private var progressCanvas: Canvas? = null
    /**
     * An empty array that serves as the monitor for every synchronized block here.
     */
    private val lock = ByteArray(0)

    /**
     * Runs once when the object is first touched. Posting to "service" needs this channel to
     * exist, and re-creating an existing channel with the same values does nothing.
     */
    init {
        val context = AppContextHolder.context()
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            "service", "service_notify", NotificationManager.IMPORTANCE_DEFAULT
        )
        // Lights, vibration, sound and badge are all turned off, so posts on this channel stay
        // silent.
        channel.enableLights(false)
        channel.enableVibration(false)
        channel.setSound(null, null)
        channel.setShowBadge(false)
        nm.createNotificationChannel(channel)
    }

    /**
     * Refreshes shownFlag by scanning the active notifications for id, at most once per window. A
     * call 1 to 5000 ms after the last scan returns early with the old flag. For example, scans at
     * t=0 and t=3000 ms mean the second is skipped, and at t=6000 ms it scans again. An exception
     * leaves shown false, so the show event can be logged again.
     */
    private fun updateShownState(id: Int) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastCheckTime in 1L..5000L) {
            return
        }
        lastCheckTime = now
        var shown = false
        try {
            val context = AppContextHolder.context()
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
            // If the service is not a NotificationManager, the result is null, nothing is scanned
            // and shown stays false.
            val notificationManager = if (manager is NotificationManager) manager else null
            val activeNotifications = notificationManager?.activeNotifications
            if (activeNotifications != null) {
                for (stack in activeNotifications) {
                    if (stack.id == id) {
                        shown = true
                        break
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        shownFlag.set(shown)
    }

    /**
     * Fills the custom view, posts it under STAY_NOTIFY_ID and returns it. If anything throws
     * before the post, it returns buildFallbackNotification without posting. If only notify
     * throws, it posts a plain title-only notification under the same id and still returns the
     * full notification.
     */
    private fun buildProgressNotification(context: Context): Notification {
        val notification: Notification
        val notificationManager: NotificationManagerCompat
        try {
            // The change time is stored before any other step, so it is updated even when a later
            // step fails.
            NotifyState.lastChangeTime = SystemClock.elapsedRealtime()
            val isAndroid12Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            // Android 12 and later use their own layout and a thinner ring, 2 dp against 3.2 dp.
            val ringWidthPx = if (isAndroid12Plus) dpToPx(2) else dpToPx(3.2)
            val remoteViews =
                if (isAndroid12Plus) RemoteViews(
                    context.packageName,
                    R.layout.view_notify_progress_12
                ) else RemoteViews(context.packageName, R.layout.view_notify_progress)

            remoteViews.setTextViewText(R.id.tv_top, context.getString(R.string.scan))
            remoteViews.setTextViewText(R.id.tv_clean, context.getString(R.string.clean))
            remoteViews.setTextViewText(R.id.tv_news, context.getString(R.string.news))
            remoteViews.setTextViewText(R.id.tv_process, context.getString(R.string.process))
            // When DPLK is false, junk size, scan result, percent text and the drawn ring all stay
            // hidden, and only the static memory image shows.
            val isShowDebug = KeyValueStore.getBoolean("DPLK", false)

            if (!isShowDebug) {
                remoteViews.setViewVisibility(R.id.tv_junk_size, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_scan_result, View.GONE)
                remoteViews.setViewVisibility(R.id.percent_text, View.GONE)
                remoteViews.setViewVisibility(R.id.percent_symbol, View.GONE)
                if (isAndroid12Plus) {
                    remoteViews.setViewVisibility(R.id.memory_progress, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.memory_progress_circle, View.GONE)
                } else {
                    remoteViews.setImageViewResource(
                        R.id.memory_progress, R.drawable.freshfeather
                    )
                }
            } else {
                // The clean result and the memory ring are each gated on 10 minutes (600000 ms)
                // having passed since their stored time.
                val timeOut = TimeUnit.MINUTES.toMillis(10)

                val lastCleanAt = KeyValueStore.getLong("LAST_CLEAN_TIME", 0L)
                // A stored time that was never written reads 0, so the result counts as more than
                // 10 minutes old and is shown.
                val showCleanResult = System.currentTimeMillis() - lastCleanAt > timeOut

                val scanBytes = KeyValueStore.getLong("SCAN_RESULT_SIZE", 0L)
                if (showCleanResult) {
                    if (scanBytes > 0L) {
                        val formatted = MiscUtils.formatFileSizeShort(scanBytes)
                        // Gigabyte values keep one decimal and other sizes are cut to a whole
                        // number. For example, ratio 1.26 with "G" shows 1.3G, while ratio 512.7
                        // with any other suffix shows 512 plus that suffix.
                        val displayText = if (formatted.suffix == "G") {
                            val decimalFormat = DecimalFormat("0.0")
                            "${decimalFormat.format(formatted.ratio)}${formatted.suffix}"
                        } else {
                            val longValue = formatted.ratio.toLong()
                            "$longValue${formatted.suffix}"
                        }
                        remoteViews.setTextViewText(R.id.tv_junk_size, displayText)
                        remoteViews.setViewVisibility(R.id.tv_junk_size, View.VISIBLE)
                        remoteViews.setViewVisibility(R.id.tv_scan_result, View.GONE)
                    } else {
                        remoteViews.setViewVisibility(R.id.tv_junk_size, View.GONE)
                        remoteViews.setViewVisibility(R.id.tv_scan_result, View.VISIBLE)
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.tv_junk_size, View.GONE)
                    remoteViews.setViewVisibility(R.id.tv_scan_result, View.GONE)
                }

                val lastScanAt = KeyValueStore.getLong("LAST_TASK_TIME", 0L)
                if (System.currentTimeMillis() - lastScanAt > timeOut) {
                    ensureProgressView(context)
                    val availableGB = MiscUtils.getAvailableMemory(context)
                    val totalGB = MiscUtils.readTotalMemory()
                    // 内存占用率
                    val memoryUsedPercent = ((1.0f - availableGB / totalGB) * 100).toInt()
                    // Above 70 picks red, above 50 amber, otherwise green. Each branch recolors
                    // the ring, sets the progress, redraws it into progressCanvas and yields the
                    // background color reused for the percent text.
                    val colorResId =
                        if (memoryUsedPercent > 70) {
                            progressView?.let {
                                it.setColorsAndStroke(
                                    R.color.circle_red_bg, R.color.circle_red_foreground, ringWidthPx
                                )
                                it.setProgress(memoryUsedPercent)
                                it.drawOnto(progressCanvas)
                            }
                            R.color.circle_red_bg
                        } else if (memoryUsedPercent > 50) {
                            progressView?.let {
                                it.setColorsAndStroke(
                                    R.color.circle_amber_bg, R.color.circle_amber_foreground, ringWidthPx
                                )
                                it.setProgress(memoryUsedPercent)
                                it.drawOnto(progressCanvas)
                            }
                            R.color.circle_amber_bg
                        } else {
                            progressView?.let {
                                it.setColorsAndStroke(
                                    R.color.circle_green_bg, R.color.circle_green_foreground, ringWidthPx
                                )
                                it.setProgress(memoryUsedPercent)
                                it.drawOnto(progressCanvas)
                            }
                            R.color.circle_green_bg
                        }

                    val hasProgress = progressView != null
                    val prevBmp = progressBitmap
                    // The drawn bitmap is attached only if the view exists and the bitmap is not
                    // recycled. Otherwise the percent text is hidden and the static image shows,
                    // as in the non-debug layout.
                    if (hasProgress && prevBmp != null && !prevBmp.isRecycled) {
                        remoteViews.setViewVisibility(R.id.percent_text, View.VISIBLE)
                        remoteViews.setViewVisibility(R.id.percent_symbol, View.VISIBLE)
                        val textColor = ContextCompat.getColor(context, colorResId)
                        remoteViews.setTextColor(R.id.percent_text, textColor)
                        remoteViews.setTextColor(R.id.percent_symbol, textColor)
                        remoteViews.setTextViewText(R.id.percent_text, "$memoryUsedPercent")

                        // On Android 12 and later, the bitmap goes into a separate circle view
                        // while the stock view is hidden. Older layouts put it straight into
                        // memory_progress.
                        if (isAndroid12Plus) {
                            remoteViews.setViewVisibility(R.id.memory_progress, View.GONE)
                            remoteViews.setViewVisibility(
                                R.id.memory_progress_circle, View.VISIBLE
                            )
                            remoteViews.setImageViewBitmap(R.id.memory_progress_circle, prevBmp)
                        } else {
                            remoteViews.setImageViewBitmap(R.id.memory_progress, prevBmp)
                        }
                    } else {
                        remoteViews.setViewVisibility(R.id.percent_text, View.GONE)
                        remoteViews.setViewVisibility(R.id.percent_symbol, View.GONE)
                        if (isAndroid12Plus) {
                            remoteViews.setViewVisibility(R.id.memory_progress, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.memory_progress_circle, View.GONE)
                        } else {
                            remoteViews.setImageViewResource(
                                R.id.memory_progress, R.drawable.freshfeather
                            )
                        }
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.percent_text, View.GONE)
                    remoteViews.setViewVisibility(R.id.percent_symbol, View.GONE)
                    if (isAndroid12Plus) {
                        remoteViews.setViewVisibility(R.id.memory_progress, View.VISIBLE)
                        remoteViews.setViewVisibility(R.id.memory_progress_circle, View.GONE)
                    } else {
                        remoteViews.setImageViewResource(
                            R.id.memory_progress, R.drawable.freshfeather
                        )
                    }
                }
            }

            // All four shortcuts share SOURCE_STAY and -1. They differ only in type and in the
            // offset added to DELAY_MS, from 2 to 5.
            val adScan = buildPendingIntentDefault(TYPE_SCAN, SOURCE_STAY, -1, DELAY_MS + 2)
            remoteViews.setOnClickPendingIntent(R.id.ll_scan, adScan)
            val adClean = buildPendingIntentDefault(TYPE_CLEAN, SOURCE_STAY, -1, DELAY_MS + 3)
            remoteViews.setOnClickPendingIntent(R.id.ll_clean, adClean)
            val adNews = buildPendingIntentDefault(TYPE_NEWS, SOURCE_STAY, -1, DELAY_MS + 4)
            remoteViews.setOnClickPendingIntent(R.id.ll_news, adNews)
            val adProcess = buildPendingIntentDefault(TYPE_PROCESS, SOURCE_STAY, -1, DELAY_MS + 5)
            remoteViews.setOnClickPendingIntent(R.id.ll_process, adProcess)

            val streamId = STAY_NOTIFY_ID
            // Must run before notify so shownFlag tells whether the notification was already
            // active, which decides whether the event below is logged.
            updateShownState(streamId)

            // Request code TIMEOUT_MS + id ties the delete broadcast to this notification.
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent, and Android 12
            // and later require a mutability flag, hence FLAG_IMMUTABLE there.
            val deleteIntentReqCode = TIMEOUT_MS + streamId
            val deleteIntent = Intent(context, NotifyCleanReceiver::class.java).apply {
                putExtra("KEY_NOTIFY_ID", streamId)
            }
            val deletePendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            val deletePendingIntent = PendingIntent.getBroadcast(
                context, deleteIntentReqCode, deleteIntent, deletePendingFlags
            )

            val builder = NotificationCompat.Builder(context, "service")
            builder.priority = Notification.PRIORITY_MIN
            builder.setSmallIcon(R.drawable.ic_notify_small)
            builder.color = context.getColor(R.color.mumu_download_progress_color)
            builder.setContentText("Notification")
            builder.setDefaults(0)
            // Dismissing the notification sends its id to NotifyCleanReceiver under KEY_NOTIFY_ID.
            builder.setDeleteIntent(deletePendingIntent)
            builder.setCustomBigContentView(remoteViews)
            // The same RemoteViews serves both the collapsed and the expanded state.
            builder.setCustomContentView(remoteViews)

            notification = builder.build()
            // The ongoing flag is added to the built Notification directly, since the builder is
            // not given setOngoing.
            notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT

            notificationManager = NotificationManagerCompat.from(context)
            try {
                notificationManager.notify(streamId, notification)
                // Logs only when the scan found no active notification, then sets the flag so
                // later posts inside the 5 s scan window do not log again.
                if (!shownFlag.get()) {
                    AnalyticsReporter.logEvent("Stay_push_show")
                    shownFlag.set(true)
                }
                return notification
            } catch (t: Throwable) {
                // The error is dropped, and control falls through to the plain-notification retry
                // after the outer try.
                t.message
            }
        } catch (t: Throwable) {
            t.message
            // A failure while building returns the fallback notification, which is never posted
            // here.
            return buildFallbackNotification(context)
        }
        // Posting the full notification failed: try a plain one under the same id
        try {
            val builder = NotificationCompat.Builder(context, "service")
            builder.setContentTitle("Notification")
            builder.setSmallIcon(R.drawable.ic_notify_small)
            val plainNotification = builder.build()
            notificationManager.notify(STAY_NOTIFY_ID, plainNotification)
        } catch (t: Throwable) {
        }
        // Returned even when the plain retry was posted instead, so the caller gets the full
        // notification that failed to post.
        return notification
    }

    /**
     * A minimal ongoing notification on the same channel with no custom view, used as
     * buildProgressNotification's result when building throws.
     */
    fun buildFallbackNotification(context: Context): Notification {
        val builder = NotificationCompat.Builder(context, "service")
        builder.priority = Notification.PRIORITY_MIN
        builder.setSmallIcon(R.drawable.ic_notify_small)
        builder.color = context.getColor(R.color.mumu_download_progress_color)
        builder.setOngoing(true)
        builder.setContentText("Notification")
        builder.setDefaults(0)
        return builder.build()
    }

    /**
     * Creates the ring view and its 28 dp ARGB_8888 bitmap once, under lock, and later calls do
     * nothing. If no bitmap is made, the view still exists but the ring falls back to the static
     * image.
     */
    private fun ensureProgressView(context: Context) {
        synchronized(lock) {
            if (progressView == null) {
                progressView =
                    CircleProgress(context)
                val sizePx = dpToPx(28)
                progressView?.updateGeometry(sizePx, sizePx)
                val bmp = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
                if (bmp != null) {
                    progressBitmap = bmp
                    progressCanvas = Canvas(bmp)
                }
            }
        }
    }

    /**
     * Builds and posts only if the stored close time is over 24 hours (86400000 ms) old. For
     * example, a close 23 hours ago skips the build, and a missing key reads 0, which is always
     * older.
     */
    fun refreshNotification(from: String) {
        synchronized(lock) {
            val now = System.currentTimeMillis()
            val last = KeyValueStore.getLong("KEY_LAST_CLOSE_STATIC_NOTIFY", 0L)
            if (now - last > 86400000L) {
                val context = AppContextHolder.appContext()
                buildProgressNotification(context)
            }
        }
    }

    /**
     * Uses the same 24-hour gate as refreshNotification. The widget refresh is requested whether
     * or not the gate passed, outside the lock, after 100 ms on a new MainScope.
     */
    fun refreshAndNotify(from: String, needWidgetRefresh: Boolean) {
        synchronized(lock) {
            val now = System.currentTimeMillis()
            val last = KeyValueStore.getLong("KEY_LAST_CLOSE_STATIC_NOTIFY", 0L)
            if (now - last > 86400000L) {
                val context = AppContextHolder.appContext()
                buildProgressNotification(context)
            }
        }

        if (needWidgetRefresh) {
            MainScope().launch {
                delay(100)
                WidgetHelper.requestRefresh()
            }
        }
    }

    /**
     * Hands onUpdate the built notification, or null when the close was under 24 hours ago.
     * onUpdate runs on the calling thread while lock is held, so it must not wait on another
     * thread that needs lock. The widget refresh follows right away.
     */
    fun buildNotificationAsync(onUpdate: (Notification?) -> Unit) {
        synchronized(lock) {
            val now = System.currentTimeMillis()
            val last = KeyValueStore.getLong("KEY_LAST_CLOSE_STATIC_NOTIFY", 0L)
            if (now - last > 86400000L) {
                val context = AppContextHolder.appContext()
                onUpdate.invoke(buildProgressNotification(context))
            } else {
                onUpdate.invoke(null)
            }
        }
        WidgetHelper.requestRefresh()
    }
}
