package push

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.launch.KeyValueStore
import app.notification.remote.CleanNotificationBuilder
import app.notification.remote.FortuneNotificationBuilder
import app.notification.remote.InstallPushBuilder
import app.notification.remote.NewsPushManager
import app.notification.remote.RamNotifyBuilder
import app.notification.remote.TaskNotifyBuilder
import app.notification.remote.UninstallNotifyBuilder
import app.notification.remote.UsageReportHelper
import app.notification.remote.WeatherWidgetHelper
import api.model.GeoRegion
import app.location.LocationUtils
import app.util2.AppContextHolder
import java.util.Calendar
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import notification.NotificationPayload
import notification.NotifyHelper2
import notification.notificationPostCoroutine

/**
 * The local push dispatcher (NotificationPayload.converters, read as NotificationPayload.sender).
 * send(type, extra, force) takes a push type (TYPE_CLEAN, TYPE_INSTALL, ...) or one of the
 * app/monitor triggers (time tick, start-up, service check, battery, package added or removed),
 * decides which push is due by the builders' last-push keys, builds it with its builder of
 * app.notification.remote and posts it on the "union" channel. force skips the due check. It
 * returns whether a push was posted.
 */
class Converters {
    private val lock = Mutex()

    suspend fun sendDefault(type: Int, pkg: String? = null): Boolean = send(type, pkg, false)

    suspend fun send(type: Int, extra: String?, force: Boolean): Boolean = lock.withLock {
        val pushType = when (type) {
            NotifyHelper2.TYPE_PACKAGE_ADDED -> NotifyHelper2.TYPE_INSTALL
            NotifyHelper2.TYPE_PACKAGE_REMOVED -> NotifyHelper2.TYPE_UNINSTALL
            in NotifyHelper2.TYPE_TIME_TICK..NotifyHelper2.TYPE_BATTERY ->
                PERIODIC_TYPES.firstOrNull { isDue(it, extra) } ?: return false
            else -> type
        }
        if (!force && !isDue(pushType, extra)) return false
        val payload = try {
            withContext(Dispatchers.IO) { build(pushType, extra) }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } ?: return false
        post(payload)
        true
    }

    private fun isDue(pushType: Int, extra: String?): Boolean {
        val now = System.currentTimeMillis()
        return when (pushType) {
            NotifyHelper2.TYPE_INSTALL -> extra != null
            NotifyHelper2.TYPE_UNINSTALL -> true
            NotifyHelper2.TYPE_CLEAN -> KeyValueStore.getLong("SCAN_RESULT_SIZE", 0L) > 0L &&
                now - KeyValueStore.getLong("LAST_CLEAN_PUSH", 0L) > PUSH_INTERVAL_MS
            NotifyHelper2.TYPE_BOOST_HOME -> now - KeyValueStore.getLong("LAST_RAM_PUSH", 0L) > PUSH_INTERVAL_MS
            NotifyHelper2.TYPE_PROCESS -> now - KeyValueStore.getLong("LAST_TASK_PUSH", 0L) > PUSH_INTERVAL_MS
            NotifyHelper2.TYPE_LUCKY -> now - KeyValueStore.getLong("LAST_FORTUNE_PUSH", 0L) > PUSH_INTERVAL_MS
            // The usage report goes once a day (its stored day of the month).
            NotifyHelper2.TYPE_DAILY_REPORT ->
                KeyValueStore.getInt("LAST_USAGE_NOTIFY_DATE", 0) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            // A news push waits the same interval after the last one, whose day and hour the builder keeps.
            NotifyHelper2.TYPE_NEWS -> KeyValueStore.getInt("PUSH_NEWS_DATE", 0) != Calendar.getInstance().get(Calendar.DATE) ||
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY) -
                java.lang.Long.numberOfTrailingZeros(KeyValueStore.getLong("PUSH_NEWS_HOUR_BIT", 1L)) >= PUSH_INTERVAL_MS / 3_600_000L
            // The day's weather goes once a day (the day of the month its builder keeps).
            NotifyHelper2.TYPE_WEATHER ->
                KeyValueStore.getInt("KEY_WEATHER_PUSH_TODAY_DATE", 0) != Calendar.getInstance().get(Calendar.DATE)
            else -> false
        }
    }

    private suspend fun build(pushType: Int, extra: String?): NotificationPayload? = when (pushType) {
        NotifyHelper2.TYPE_INSTALL -> InstallPushBuilder.buildInstallPush(extra ?: "")
        NotifyHelper2.TYPE_UNINSTALL -> UninstallNotifyBuilder.createUninstallNotification()
        NotifyHelper2.TYPE_CLEAN -> CleanNotificationBuilder.buildCleanNotification()
        NotifyHelper2.TYPE_BOOST_HOME -> RamNotifyBuilder.createRamNotification()
        NotifyHelper2.TYPE_PROCESS -> TaskNotifyBuilder.createTaskNotification()
        NotifyHelper2.TYPE_LUCKY -> FortuneNotificationBuilder.buildFortuneNotification()
        NotifyHelper2.TYPE_DAILY_REPORT -> UsageReportHelper.updateNotification()
        NotifyHelper2.TYPE_NEWS -> NewsPushManager.pullPushNews()
        NotifyHelper2.TYPE_WEATHER -> {
            // The place the home page's weather card asks for; a place with alerts gets the warm push.
            val (lat, lon) = LocationUtils.getLastLatLon()
            val (level, name) = LocationUtils.getLastRegion()
            val region = GeoRegion(lat, lon, level, name)
            WeatherWidgetHelper.buildWidget(region, WeatherWidgetHelper.fetchWeatherAlerts(region))
        }
        else -> null
    }

    private suspend fun post(payload: NotificationPayload) {
        val context = AppContextHolder.getApplication()
        val builder = NotificationCompat.Builder(context, "union")
            .setSmallIcon(R.drawable.ic_notify_small)
            .setContentTitle(payload.contentText)
            .setCustomContentView(payload.contentView)
            .setCustomBigContentView(payload.bigContentView)
            .setCustomHeadsUpContentView(payload.headsUpView)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setGroup("group")
        notificationPostCoroutine(NotificationManagerCompat.from(context), payload, builder, R.drawable.ic_notify_small)
    }

    companion object {
        /** A periodic push of one kind waits this long after the last one of that kind. */
        const val PUSH_INTERVAL_MS = 4 * 60 * 60 * 1000L

        /** The pushes a time tick, start-up, service check or battery change may post, in order. */
        private val PERIODIC_TYPES = listOf(
            NotifyHelper2.TYPE_CLEAN, NotifyHelper2.TYPE_BOOST_HOME, NotifyHelper2.TYPE_PROCESS, NotifyHelper2.TYPE_LUCKY,
            NotifyHelper2.TYPE_DAILY_REPORT, NotifyHelper2.TYPE_NEWS, NotifyHelper2.TYPE_WEATHER
        )

        /** The text drawn in one line on a bitmap of its own size (notification figures). */
        @JvmStatic
        fun textToBitmap(text: String, color: Int, sizePx: Int, typeface: Typeface?, bold: Boolean): Bitmap {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = color
            paint.textSize = sizePx.toFloat()
            paint.typeface = Typeface.create(typeface ?: Typeface.DEFAULT, if (bold) Typeface.BOLD else Typeface.NORMAL)
            val metrics = paint.fontMetricsInt
            val bitmap = Bitmap.createBitmap(
                maxOf(1, paint.measureText(text).toInt() + 1), maxOf(1, metrics.bottom - metrics.top), Bitmap.Config.ARGB_8888
            )
            Canvas(bitmap).drawText(text, 0f, -metrics.top.toFloat(), paint)
            return bitmap
        }
    }
}
