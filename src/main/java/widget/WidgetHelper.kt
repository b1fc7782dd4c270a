/*
 * Sends refresh and pin requests for BigWidgetProvider from anywhere in the app: requestRefresh
 * broadcasts a throttled refresh action to the provider, and requestPinWidget asks the launcher to
 * pin the widget and registers a broadcast back to the provider once it is added.
 */
package widget

import app.logging.Logger
import app.analytics.AnalyticsReporter
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.provider.BigWidgetProvider
import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.SystemClock

object WidgetHelper {
    /**
     * Time of the last refresh request on the elapsedRealtime clock, shared by every caller; it
     * starts at 0, so the first request is throttled only if the device has been up for less than
     * 30 seconds.
     */
    @JvmField
    var lastRefreshTime = 0L

    @JvmStatic
    fun requestRefresh() {
        val context = AppContextHolder.getContext()
        try {
            val now = SystemClock.elapsedRealtime()
            val elapsed = now - lastRefreshTime
            // Ignore requests arriving within 30 seconds of the previous one
            val shouldThrottle = 1L <= elapsed && elapsed < 30000L
            // The timestamp moves even when the call is throttled, so requests that keep arriving
            // less than 30 s apart keep being dropped.
            lastRefreshTime = now
            if (!shouldThrottle) {
                val intent = Intent(context, BigWidgetProvider::class.java).apply {
                    action = "android.appwidget.action.APPWIDGET_REFRESH"
                }
                context.sendBroadcast(intent)
            }
        } catch (e: Throwable) { }
    }

    @JvmStatic
    fun requestPinWidget(activity: Activity) {
        try {
            val manager = (activity.getSystemService(AppWidgetManager::class.java)
                ?: AppWidgetManager.getInstance(activity))
            if (!manager.isRequestPinAppWidgetSupported) return
            val provider = ComponentName(activity, BigWidgetProvider::class.java)
            val callback = Intent(activity, BigWidgetProvider::class.java).apply {
                action = "ACTION_WIDGET_ADDED"
            }
            // From Android 12 a PendingIntent must declare its mutability; FLAG_UPDATE_CURRENT
            // makes a repeat request reuse the existing PendingIntent and replace its extras.
            val flags = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            val pending = PendingIntent.getBroadcast(activity, 0, callback, flags)
            manager.requestPinAppWidget(provider, null, pending)
            AnalyticsReporter.logEvent("Kib_widget_guide_show")
            pending.toString()
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.logError(e)
        }
    }
}
