/*
 * Holds shared notification constants and click helpers. Values 1 to 15 name notification kinds,
 * the 200s name what triggered a push, and SOURCE_ values name where a click came from.
 * buildPendingIntent packs kind, id and source into an intent for StartActivity. trackNotifyClick
 * turns a kind and source into an analytics event name and label.
 */
package notification

import app.analytics.AnalyticsReporter
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.google.firebase.messaging.p_2
import java.text.SimpleDateFormat
import app.util2.AppContextHolder

// 通知类型与来源常量、跳转 StartActivity 的 PendingIntent 及通知点击埋点
object NotifyHelper2 {
    // 通知类型常量
    const val TYPE_DOWNLOAD = 1
    /**
     * Kinds are declared out of numeric order, but each value from 1 to 15 is used exactly once,
     * so no two kinds collide.
     */
    const val TYPE_SEARCH = 6
    const val TYPE_13 = 13
    const val TYPE_14 = 14
    const val TYPE_CLEAN = 2
    const val TYPE_INSTALL = 3
    const val TYPE_PROCESS = 8
    const val TYPE_UNINSTALL = 4
    const val TYPE_NEWS = 5
    const val TYPE_SCAN = 7
    const val TYPE_DAILY_REPORT = 10
    const val TYPE_BOOST_HOME = 11
    const val TYPE_LUCKY = 12
    /**
     * Prints the AM/PM marker, then a 12-hour hour and minutes; SimpleDateFormat keeps mutable
     * state, so this shared instance must not be used by two threads at once.
     */
    @JvmField
    val timeFormat = SimpleDateFormat("ahh:mm")
    const val TYPE_HISTORY = 15
    const val TYPE_WEATHER = 9

    @JvmField
    val KNOWN_TYPES = setOf(TYPE_UNINSTALL, TYPE_INSTALL)

    const val NOTIFY_ID = 1314
    /** Id of the ongoing toolbar notification (NotifyHelper). */
    const val STAY_NOTIFY_ID = 1313
    /**
     * Values for the from argument; trackNotifyClick treats 0, which has no constant here, as an
     * ordinary push.
     */
    const val SOURCE_STAY = 1
    const val SOURCE_WIDGET = 2
    const val SOURCE_TOUCH = 3
    const val TIMEOUT_MS = 5_000
    const val TYPE_302 = 302
    const val TYPE_300 = 300
    const val TYPE_303 = 303
    const val DELAY_MS = 3_000
    const val DELAY_SHORT_MS = 2_000
    const val TYPE_306 = 306
    const val TYPE_307 = 307
    const val TYPE_304 = 304

    /** What sends a push (app/monitor): the dispatcher (push.Converters) picks the push that is due. */
    const val TYPE_TIME_TICK = 200
    const val TYPE_STARTUP = 201
    const val TYPE_STARTUP_FALLBACK = 202
    const val TYPE_SERVICE_CHECK = 203
    const val TYPE_SERVICE_RETRY = 204
    const val TYPE_SERVICE_FALLBACK = 205
    const val TYPE_SERVICE_LAST = 206
    const val TYPE_BATTERY = 207
    const val TYPE_PACKAGE_ADDED = 208
    const val TYPE_PACKAGE_REMOVED = 209

    // 构造跳转 StartActivity 的 PendingIntent；出错时返回 null
    @JvmStatic
    fun buildPendingIntent(
        other: String?, notifyType: Int, requestCode: Int?, from: Int, notifyId: Int
    ): PendingIntent? {
        // Any throwable while building the intent or PendingIntent yields null, so callers must
        // accept a notification with no click action.
        return try {
            val intent = Intent(AppContextHolder.getApplication(), StartActivity::class.java)
            // Type, id and source are always added as extras; KEY_NOTIFY_OTHER is added only when
            // other is non-null, so otherwise the extra is absent rather than null.
            intent.putExtra("KEY_NOTIFY_TYPE", notifyType)
            intent.putExtra("KEY_NOTIFY_ID", notifyId)
            intent.putExtra("KEY_NOTIFY_FROM", from)
            if (other != null) intent.putExtra("KEY_NOTIFY_OTHER", other)
            // Without a request code, a random one in 0..19999 is drawn, so separate calls usually
            // get distinct PendingIntents rather than overwriting each other's extras; two draws
            // can still collide.
            val rc = requestCode ?: (Math.random() * 20000).toInt()
            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent; from
            // API level S a mutability flag is required, so FLAG_IMMUTABLE is added only there.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            PendingIntent.getActivity(AppContextHolder.getApplication(), rc, intent, flags)
        } catch (e: Throwable) { null }
    }
    @JvmStatic
    @JvmOverloads
    fun buildPendingIntentDefault(type: Int, from: Int, id: Int, requestCode: Int? = null): PendingIntent? =
        buildPendingIntent(null, type, requestCode, from, id)

    // 四路来源差异点击埋点
    @JvmStatic
    fun trackNotifyClick(type: Int, from: Int, allow: String?) {
        // Stay clicks log Stay_push_click and call p_2.v with the same label, only for news,
        // search, clean, scan and process; a from outside 0 to 3 logs nothing.
        if (from == SOURCE_STAY) {
            if (type == TYPE_NEWS) { AnalyticsReporter.logEventWithArg("Stay_push_click","news");p_2.v(AnalyticsReporter.messageConfig,"news") }
            else if (type == TYPE_SEARCH) { AnalyticsReporter.logEventWithArg("Stay_push_click","search");p_2.v(AnalyticsReporter.messageConfig,"search") }
            else if (type == TYPE_CLEAN) { AnalyticsReporter.logEventWithArg("Stay_push_click","clean");p_2.v(AnalyticsReporter.messageConfig,"clean") }
            else if (type == TYPE_SCAN) { AnalyticsReporter.logEventWithArg("Stay_push_click","scan");p_2.v(AnalyticsReporter.messageConfig,"scan") }
            else if (type == TYPE_PROCESS) { AnalyticsReporter.logEventWithArg("Stay_push_click","process");p_2.v(AnalyticsReporter.messageConfig,"process") }
        } else if (from == SOURCE_WIDGET) {
            // Widget clicks only log Kib_widget_fun_click, with no p_2 call, and search is not
            // handled.
            if (type == TYPE_NEWS) AnalyticsReporter.logEventWithArg("Kib_widget_fun_click","news")
            else if (type == TYPE_CLEAN) AnalyticsReporter.logEventWithArg("Kib_widget_fun_click","clean")
            else if (type == TYPE_SCAN) AnalyticsReporter.logEventWithArg("Kib_widget_fun_click","scan")
            else if (type == TYPE_PROCESS) AnalyticsReporter.logEventWithArg("Kib_widget_fun_click","process")
        } else if (from == SOURCE_TOUCH) {
            // Touch clicks log 3dtouch_Click for search, news, clean, scan or process, also
            // without a p_2 call.
            if (type == TYPE_SEARCH) AnalyticsReporter.logEventWithArg("3dtouch_Click","search")
            else if (type == TYPE_NEWS) AnalyticsReporter.logEventWithArg("3dtouch_Click","news")
            else if (type == TYPE_CLEAN) AnalyticsReporter.logEventWithArg("3dtouch_Click","clean")
            else if (type == TYPE_SCAN) AnalyticsReporter.logEventWithArg("3dtouch_Click","scan")
            else if (type == TYPE_PROCESS) AnalyticsReporter.logEventWithArg("3dtouch_Click","process")
        } else if (from == 0) {
            // Source 0 logs Kib_push_click and calls p_2.s, except weather, which calls p_2.v.
            // Some labels differ from the kind: clean gives cleanhome and process gives
            // boostunlock. For weather, an allow of "1" picks warmweather, and any other value,
            // null included, picks todayweather.
            if (type == TYPE_HISTORY) { AnalyticsReporter.logEventWithArg("Kib_push_click","history");p_2.s(AnalyticsReporter.messageConfig,"history") }
            else if (type == TYPE_DOWNLOAD) { AnalyticsReporter.logEventWithArg("Kib_push_click","download");p_2.s(AnalyticsReporter.messageConfig,"download") }
            else if (type == TYPE_CLEAN) { AnalyticsReporter.logEventWithArg("Kib_push_click","cleanhome");p_2.s(AnalyticsReporter.messageConfig,"cleanhome") }
            else if (type == TYPE_INSTALL) { AnalyticsReporter.logEventWithArg("Kib_push_click","install");p_2.s(AnalyticsReporter.messageConfig,"install") }
            else if (type == TYPE_UNINSTALL) { AnalyticsReporter.logEventWithArg("Kib_push_click","uninstall");p_2.s(AnalyticsReporter.messageConfig,"uninstall") }
            else if (type == TYPE_PROCESS) { AnalyticsReporter.logEventWithArg("Kib_push_click","boostunlock");p_2.s(AnalyticsReporter.messageConfig,"boostunlock") }
            else if (type == TYPE_NEWS) { AnalyticsReporter.logEventWithArg("Kib_push_click","news");p_2.s(AnalyticsReporter.messageConfig,"news") }
            else if (type == TYPE_WEATHER) { if (allow == "1") {AnalyticsReporter.logEventWithArg("Kib_push_click","warmweather");p_2.v(AnalyticsReporter.messageConfig,"warmweather")}else {AnalyticsReporter.logEventWithArg("Kib_push_click","todayweather");p_2.v(AnalyticsReporter.messageConfig,"todayweather")} }
            else if (type == TYPE_DAILY_REPORT) { AnalyticsReporter.logEventWithArg("Kib_push_click","dailyreport");p_2.s(AnalyticsReporter.messageConfig,"dailyreport") }
            else if (type == TYPE_BOOST_HOME) { AnalyticsReporter.logEventWithArg("Kib_push_click","boosthome");p_2.s(AnalyticsReporter.messageConfig,"boosthome") }
            else if (type == TYPE_LUCKY) { AnalyticsReporter.logEventWithArg("Kib_push_click","lucky");p_2.s(AnalyticsReporter.messageConfig,"lucky") }
        }
    }
}
