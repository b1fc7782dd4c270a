/*
 * Builds the daily storage-usage notification. updateNotification refreshes cached state at most
 * once per day of month, then fills three RemoteViews layouts and wraps them in a
 * NotificationPayload. On a refresh it picks up to seven random non-system apps and preloads their
 * icons into iconCache. It also recomputes the storage shares through computeStorageUsage, and on
 * the first run it renders a MultiCircleProgress chart into chartBitmap. The cached fields live in
 * this singleton object, so later calls reuse them until the day number changes. Each call ends by
 * saving the day and logging a show event.
 */
package app.notification.remote

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import app.adid.SystemPropertyReader
import app.analytics.AnalyticsReporter
import app.cache.CacheManager
import app.cleaner.AppEntry
import app.file.opener.MediaScanner
import app.launch.KeyValueStore
import app.launch.drawableToBitmap
import app.launch.isDarkMode
import app.media.MediaHelper
import app.util2.AppContextHolder
import common.dp
import common.dpToPx
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.base.widget.MultiCircleProgress
import com.google.firebase.messaging.p_2
import notification.NotificationPayload
import notification.NotifyHelper2
import push.Converters
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

object UsageReportHelper {

    /**
     * Horizontal padding for notification_content, applied to the v1 and base layouts when the
     * device is below Android 12 or is MIUI.
     */
    private val padding = 12.dp
    /**
     * Key under which the day of month of the last built notification is saved.
     */
    private const val LAST_NOTIFY_DATE_KEY = "LAST_USAGE_NOTIFY_DATE"

    // 列表中显示的App图标，取7个已安装App的图标
    private val iconSize = 30.dp
    /**
     * Null until the first refresh, and a null value forces one. It holds at most seven entries,
     * one per icon slot in the v2 layout.
     */
    private var topApps : ArrayList<AppEntry>? = null
    /**
     * Keyed by package name and filled during a refresh; this code only adds entries.
     */
    private val iconCache = HashMap<String, Bitmap>()

    // 存储结构多饼状图的view
    private var progressView: MultiCircleProgress? = null
    // 存储结构多饼状图的进度值
    private var progressValues: ArrayList<Float>? = null
    /**
     * Stays null if chart creation throws, and in that case the chart images are skipped.
     */
    private var chartBitmap: Bitmap? = null
    /**
     * Day of month, 1 to 31; the starting 0 never matches a real day, so the first call always
     * refreshes.
     */
    private var lastUpdateDay = 0

    /**
     * Formats today's date with slashes for the title strings of all three layouts.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd")

    /**
     * Suspends because a refresh calls computeStorageUsage. The payload is assembled from three
     * layouts that share the same title, click target and usage figure.
     */
    @SuppressLint("RemoteViewLayout")
    suspend fun updateNotification(): NotificationPayload {
        val context = AppContextHolder.appContext()
        // Only the day number is compared, so a refresh happens whenever it differs from
        // lastUpdateDay.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        if (topApps == null || today != lastUpdateDay) {
            // 更新App列表图标
            lastUpdateDay = today
            val pm = AppContextHolder.application().packageManager
            val applicationList = CacheManager.loadInstalledApps()
            val apps = ArrayList<AppEntry>()
            // If the map has no list under this key, topApps becomes an empty list rather than
            // null, so no retry happens until the day changes.
            var appEntries =
                applicationList.get("NO_SYSTEM_APP_KEY") as ArrayList<AppEntry>?
            if (appEntries != null) {
                // Picks from a HashSet copy and removes each pick, so the apps are distinct and in
                // random order. With three installed apps the loop stops after three.
                val list = HashSet(appEntries)
                var idx = 0
                while (list.size > 0 && idx < 7) {
                    val randomApp = list.random()
                    list.remove(randomApp)
                    apps.add(randomApp)
                    idx++
                    try {
                        // 遍历过程中预加载图标
                        val icon = drawableToBitmap(
                            randomApp.appInfo?.loadIcon(pm), iconSize
                        )
                        // An icon that fails to load is skipped silently, but the app stays in
                        // apps and later gets the ic_a placeholder.
                        if (icon != null) {
                            iconCache.put(randomApp.packageName, icon)
                        }
                    } catch (t: Throwable) {
                    }
                }
            }
            topApps = apps
            // 更新存储空间占比
            progressValues = computeStorageUsage()
            // 首次时创建饼状图并绘制到bitmap上
            try {
                // The chart is set up and drawn only while progressView is null. Later refreshes
                // update progressValues, which feed the text and the sum, but they leave
                // chartBitmap as it was first drawn.
                if (progressView == null) {
                    progressView = MultiCircleProgress(context)
                    // An 80dp square in pixels, used for both the view and its bitmap.
                    val size = dpToPx(80)
                    progressView?.initSize(size, size)
                    // 各分段的颜色
                    val colors = arrayListOf(
                        context.getString(2131099825), context.getString(2131099829),
                        context.getString(2131099828), context.getString(2131099827)
                    )
                    // Ring width is 10dp. The background and track colours follow dark mode at the
                    // moment the chart is created.
                    progressView?.setup(
                        dpToPx(10),
                        if (isDarkMode()) "#19181D" else "#FAFAFA",
                        if (isDarkMode()) "#2e2d32" else "#e6e8ed",
                        colors
                    )
                    progressValues?.let {
                        // Hands the chart a copy of the four shares.
                        progressView?.setSegments(1000, ArrayList<Any?>(it), false)
                    }
                    // Draws the view onto a bitmap-backed canvas, because RemoteViews can show a
                    // bitmap but not this custom view.
                    Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)?.let {
                        chartBitmap = it
                        val canvas = Canvas(it)
                        progressView?.drawOn(canvas)
                    }
                }
            } catch (t: Throwable) {
            }
        }

        // Three variants of the layout are built. They are passed to NotificationPayload in the
        // order v2, base, v1.
        val remoteViews = RemoteViews(context.packageName, R.layout.layout_usage_report)
        val remoteViews_v1 = RemoteViews(context.packageName, R.layout.layout_usage_report_v1)
        val remoteViews_v2 = RemoteViews(context.packageName, R.layout.layout_usage_report_v2)

        val type = NotifyHelper2.TYPE_302
        val nowYmd = dateFormat.format(Date(System.currentTimeMillis()))

        // 隐藏不需要的hint元素
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!SystemPropertyReader.isMiui) {
                // 非 Miui 的 Android 13 及以上隐藏
                remoteViews_v1.setViewVisibility(R.id.confirm_btn, View.GONE)
                remoteViews_v2.setViewVisibility(R.id.confirm_btn, View.GONE)
            } else {
                // Miui 的 Android 13 及以上显示
                remoteViews_v1.setViewVisibility(R.id.confirm_btn, View.VISIBLE)
                remoteViews_v2.setViewVisibility(R.id.confirm_btn, View.VISIBLE)
            }
            remoteViews.setViewVisibility(2131363835, View.GONE)
        } else {
            // Android 13 以下显示
            remoteViews_v1.setViewVisibility(R.id.confirm_btn, View.VISIBLE)
            remoteViews.setViewVisibility(2131363835, View.VISIBLE)
        }

        // Notification Padding
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !SystemPropertyReader.isMiui) {
            remoteViews_v2.setViewPadding(R.id.notification_content, 0, 0, 0, 0)
        } else {
            remoteViews_v1.setViewPadding(R.id.notification_content, padding, 0, padding, 0)
            remoteViews.setViewPadding(R.id.notification_content, padding, 0, padding, 0)
        }

        // 解析总存储空间占比
        var sum = 0f
        progressValues?.forEach {
            sum += it
        }
        // Turns the four shares into a percentage. For example, [0.44, 0.05, 0.10, 0.01] sums to
        // 0.60 and gives about 60, which is the used share because free space is not in the list.
        sum *= 100
        val sumValue = sum.roundToInt()

        // Below Android 10, text colours are taken from the system notification style so the text
        // stays readable on the default background.
        if (MediaHelper.isBelowAndroid10) {
            MediaHelper.resolveNotificationStyle(context).let {
                it.applyContentTitleColor(remoteViews_v2, R.id.desc)
                it.applyContentTextColor(remoteViews_v2, R.id.app1_tv)
                it.applyContentTextColor(remoteViews_v2, R.id.app2_tv)
                it.applyContentTextColor(remoteViews_v2, R.id.app3_tv)
                it.applyContentTextColor(remoteViews_v2, R.id.app4_tv)
                it.applyContentTextColor(remoteViews_v2, R.id.percent1)
                it.applyContentTextColor(remoteViews_v2, R.id.percent2)
                it.applyContentTextColor(remoteViews_v2, R.id.percent3)
                it.applyContentTextColor(remoteViews_v2, R.id.percent4)
                it.applyContentTextColor(remoteViews_v2, R.id.usage_tv)
                it.applyContentTitleColor(remoteViews_v2, R.id.day_tv)
                it.applyContentTitleColor(remoteViews_v2, R.id.title)
            }
        }

        // Circular Progress
        try {
            // Bitmaps that have already been recycled are not handed to RemoteViews.
            chartBitmap?.let {
                if (!it.isRecycled) {
                    remoteViews_v2.setImageViewBitmap(R.id.progress_bar, it)
                }
            }
        } catch (t: Throwable) {
        }

        // 存储空间占比文字
        progressValues?.let {
            // computeStorageUsage always returns four entries, so indices 0 to 3 exist. toInt
            // truncates, so 0.449 shows as 44%.
            remoteViews_v2.setTextViewText(R.id.percent1, (it[0] * 100).toInt().toString() + "%")
            remoteViews_v2.setTextViewText(R.id.percent2, (it[1] * 100).toInt().toString() + "%")
            remoteViews_v2.setTextViewText(R.id.percent3, (it[2] * 100).toInt().toString() + "%")
            remoteViews_v2.setTextViewText(R.id.percent4, (it[3] * 100).toInt().toString() + "%")
        }

        // 存储空间使用百分比
        val color = context.getColor(R.color.notif_text)
        // If the font fails to load, the typeface is null and textToBitmap receives null.
        val typeface = try {
            ResourcesCompat.getFont(context, R.font.kmr)
        } catch (e: Exception) {
            null
        }
        // The usage number is drawn as a 32dp bitmap instead of being set as text.
        remoteViews_v2.setImageViewBitmap(
            R.id.icon,
            Converters.textToBitmap(
                sumValue.toString(), color, 32.dp, typeface,
                true
            )
        )
        remoteViews_v2.setTextViewText(R.id.title, context.getString(R.string.notif_usage_day, nowYmd))
        remoteViews_v2.setTextViewText(R.id.usage_tv, context.getString(2131951638))

        // 7个App的图标
        val topAppList = topApps
        // There are seven slots, and topApps holds at most seven apps, so idx stays in range.
        val iconArray = arrayListOf(R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6, R.id.icon7)
        topAppList?.let {
            var idx = 0
            for (app in it) {
                // A missing or recycled cached icon is replaced with the ic_a drawable.
                iconCache.get(app.packageName)?.let { bitmap ->
                    if (!bitmap.isRecycled) {
                        remoteViews_v2.setImageViewBitmap(iconArray[idx], bitmap)
                    } else {
                        remoteViews_v2.setImageViewResource(iconArray[idx], R.drawable.ic_a)
                    }
                } ?: kotlin.run {
                    remoteViews_v2.setImageViewResource(iconArray[idx], R.drawable.ic_a)
                }
                idx++
            }
            // When all seven slots are filled, the visibility of usage_tv is left unchanged here.
            if (idx < iconArray.size) {
                if (idx == 0) {
                    // 没有App图标时，隐藏标题
                    remoteViews_v2.setViewVisibility(R.id.usage_tv, View.GONE)
                } else {
                    // 有App图标时，显示标题
                    remoteViews_v2.setViewVisibility(R.id.usage_tv, View.VISIBLE)
                }
                // 其余的图标位隐藏掉
                for (i in idx until iconArray.size) {
                    // INVISIBLE keeps the empty slots taking up space, so the filled icons keep
                    // their positions.
                    remoteViews_v2.setViewVisibility(iconArray[i], View.INVISIBLE)
                }
            }
        }

        // The labels are fixed. Rows percent1 to percent4 show progressValues at indices 0 to 3,
        // in that order.
        remoteViews_v2.setTextViewText(R.id.app1_tv, context.getString(R.string.permission_storage))
        remoteViews_v2.setTextViewText(R.id.app2_tv, context.getString(R.string.category_image))
        remoteViews_v2.setTextViewText(R.id.app3_tv, context.getString(R.string.category_video))
        remoteViews_v2.setTextViewText(R.id.app4_tv, context.getString(R.string.category_other))

        remoteViews_v2.setTextViewText(2131362434, context.getString(R.string.atl_try_again))

        // The same tag, request code and flag are used for the click intent on all three layouts.
        val notificationTag = NotifyHelper2.TYPE_DAILY_REPORT
        val requestCode = NotifyHelper2.TYPE_302
        val flag = NotifyHelper2.DELAY_SHORT_MS + NotifyHelper2.TYPE_302
        remoteViews_v2.setOnClickPendingIntent(
            R.id.notification_content,
            NotifyHelper2.buildPendingIntentDefault(
                notificationTag, 0,
                requestCode, flag
            )
        )
        // Below Android 10, v1 gets the system title and text colours.
        if (MediaHelper.isBelowAndroid10) {
            MediaHelper.resolveNotificationStyle(context).let {
                it.applyContentTitleColor(remoteViews_v1, R.id.title)
                it.applyContentTextColor(remoteViews_v1, R.id.desc)
            }
        }
        remoteViews_v1.setTextViewText(R.id.title, context.getString(R.string.notif_usage_day, nowYmd))
        remoteViews_v1.setTextViewText(R.id.desc, context.getString(R.string.notif_usage_title_d1))
        remoteViews_v1.setTextViewText(2131362434, context.getString(R.string.atl_try_again))
        remoteViews_v1.setOnClickPendingIntent(
            R.id.notification_content,
            NotifyHelper2.buildPendingIntentDefault(
                notificationTag, 0,
                requestCode, flag
            )
        )
        if (MediaHelper.isBelowAndroid10) {
            MediaHelper.resolveNotificationStyle(context).let {
                it.applyContentTitleColor(remoteViews, R.id.title)
                it.applyContentTextColor(remoteViews, R.id.desc)
            }
        }

        // The base layout draws the same usage number, but at a smaller 20dp size.
        val iconText = sumValue.toString()
        val iconColor = context.getColor(R.color.notif_text)
        val iconSize = 20.dp
        val textTypeface = try {
            ResourcesCompat.getFont(context, R.font.kmr)
        } catch (e: Exception) {
            null
        }
        remoteViews.setImageViewBitmap(
            R.id.icon,
            Converters.textToBitmap(
                iconText, iconColor, iconSize, textTypeface,
                true
            )
        )

        // The base layout reuses the cached chart bitmap, with the same recycled check as v2.
        try {
            chartBitmap?.let {
                if (!it.isRecycled) {
                    remoteViews.setImageViewBitmap(R.id.progress_bar, it)
                }
            }
        } catch (t: Throwable) {
        }

        remoteViews.setTextViewText(R.id.title, context.getString(R.string.notif_usage_day, nowYmd))
        remoteViews.setTextViewText(R.id.desc, context.getString(R.string.notif_usage_title_d1))
        remoteViews.setTextViewText(2131362434, context.getString(R.string.atl_try_again))
        remoteViews.setOnClickPendingIntent(
            R.id.notification_content,
            NotifyHelper2.buildPendingIntentDefault(
                notificationTag, 0,
                requestCode, flag
            )
        )
        // The plain notification text is the same dated title used in the layouts.
        val notifyText = context.getString(R.string.notif_usage_day, nowYmd)
        val payload = NotificationPayload(type, notifyText, remoteViews_v2, remoteViews, remoteViews_v1, "usage")
        // Saves only the day-of-month number, not the full date.
        KeyValueStore.putValue(lastUpdateDay, LAST_NOTIFY_DATE_KEY)
        // ---------------------- log event ------------------------------
        AnalyticsReporter.logEventWithArg("Kib_push_show", "dailyreport")
        p_2.t(AnalyticsReporter.messageConfig, "dailyreport")
        return payload
    }

    /**
     * 返回的不是各个类型的文件大小，这里用来充当比例。
     */
    private suspend fun computeStorageUsage(): ArrayList<Float> {
        // Returns four shares of total storage, rounded down to two decimals.
        val path = Environment.getExternalStorageDirectory()
        var total: Long
        var free: Long
        try {
            // total takes stat.totalBytes and free takes stat.availableBytes.
            val stat = StatFs(path.path)
            val blockSizeLong = stat.totalBytes
            val totalBlocksLong = stat.availableBytes
            total = blockSizeLong
            free = (totalBlocksLong)
        } catch (t: Throwable) {
            // 读取失败时按64G计算
            total = 68719476736L
            free = 68719476736L / 2
        }

        // Only the first three entries of the result are used, and each is divided by total.
        val categoryToUsage = MediaScanner.sizeByCategory()
        // 占比太小的情况下，算成0.01
        val p1 = (categoryToUsage[0].toFloat() / total).let {
            if (it < 0.01f) {
                0.01f
            } else it
        }
        val p2 = (categoryToUsage[1].toFloat() / total).let {
            if (it < 0.01f) {
                0.01f
            } else it
        }
        val p3 = (categoryToUsage[2].toFloat() / total).let {
            if (it < 0.01f) {
                0.01f
            } else it
        }
        // The free share is used only to compute pOther and is not returned.
        val p4 = (free.toFloat() / total).let {
            if (it < 0.01f) {
                0.01f
            } else it
        }
        // 除去空余空间和各分类后剩下的部分
        val pOther = 1.0f - p4 - p1 - p2 - p3

        val percent = ArrayList<Float>()
        // The order is the remainder, then the shares from sizeByCategory at indices 1, 0 and 2.
        // For example, total 100, free 40 and categories 10, 5 and 0.5 give p1 0.1, p2 0.05, p3
        // 0.01 and pOther 0.44, so the result is about [0.44, 0.05, 0.1, 0.01].
        percent.add((pOther * 100).toInt().toFloat() / 100)
        percent.add((p2 * 100).toInt().toFloat() / 100)
        percent.add((p1 * 100).toInt().toFloat() / 100)
        percent.add((p3 * 100).toInt().toFloat() / 100)
        return percent
    }
}
