/*
 * Builds the RAM-usage push notification. createRamNotification measures memory, creates three
 * RemoteViews (normal, expanded and heads-up), and sets icon visibility and padding by Android
 * version and MIUI. It then runs populateRamViews on each view, so all three show the same
 * percentage, progress bar and click action. Finally it wraps the views in a NotificationPayload,
 * stores the push time under LAST_RAM_PUSH and logs a "Kib_push_show" event tagged "boosthome".
 * populateRamViews only writes into the RemoteViews it is given and posts nothing itself.
 */
package app.notification.remote

import common.dpToPx
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import app.adid.SystemPropertyReader
import app.analytics.AnalyticsReporter
import app.launch.KeyValueStore
import app.media.MediaHelper
import com.bumptech.glide.MiscUtils
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import notification.NotificationPayload
import notification.NotifyHelper
import notification.NotifyHelper2

object RamNotifyBuilder {

    /**
     * Horizontal padding for n_remove, converted from 12 dp once when the object is first
     * initialized.
     */
    val padding = dpToPx(12)

    fun populateRamViews(context: Context, type: Int, uiRam: Int, views: RemoteViews) {
        if (MediaHelper.isBelowAndroid10) {
            MediaHelper.resolveNotificationStyle(context).applyContentTitleColor(views, 2131364169)
        }

        // The percent text is built once so that the same string serves as the format argument and
        // as the search key for the bold span.
        val percent = "$uiRam%"
        val spannableString = SpannableString(context.getString(2131951687, percent))
        val start = spannableString.indexOf(percent)
        // indexOf returns -1 when the formatted string lacks the percent text, for example if a
        // translation drops the placeholder. The span is then skipped instead of being set at a
        // negative start.
        if (start != -1) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD), start, start + percent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        views.setTextViewText(2131364169, spannableString)

        // The max is 100, so uiRam is used directly as a percentage; false keeps the bar
        // determinate.
        views.setProgressBar(R.id.n_progressBar, 100, uiRam, false)
        views.setImageViewResource(2131363200, 2131755010)

        views.setTextViewText(2131362434, context.getString(2131951657))

        val pi = NotifyHelper2.buildPendingIntentDefault(
            NotifyHelper2.TYPE_BOOST_HOME,
            0,
            type,
            NotifyHelper2.DELAY_SHORT_MS + type
        )
        // Clicks on n_remove fire the TYPE_BOOST_HOME intent, and type is also added to
        // DELAY_SHORT_MS for the last argument.
        views.setOnClickPendingIntent(R.id.n_remove, pi)
    }

    suspend fun createRamNotification(): NotificationPayload {
        // Runs before any views are built, with a tag naming this builder.
        NotifyHelper.refreshAndNotify("RamNotifyBuilder-create", true)

        val applicationByFlag = BaseApplication.instance
        val javaClass = AppContextHolder.appContext()

        val availableMemory = MiscUtils.getAvailableMemory(javaClass)
        val totalMemory = MiscUtils.readTotalMemory()

        // percentage of memory in use
        val ttl = (100 * (1.0f - (availableMemory / totalMemory))).toInt()

        // toInt truncates toward zero, so a computed 74.9 shows as 74, and this one value drives
        // the text, the progress bar and the title.
        val uiRam = ttl
        val type = NotifyHelper2.TYPE_307
        val context = AppContextHolder.uiContext()

        val expViews =
            RemoteViews(context.getPackageName(), R.layout.notification_system_boost_ex_child)
        val headsUpViews =
            RemoteViews(context.getPackageName(), R.layout.notification_system_boost_default)
        val normalViews =
            RemoteViews(context.getPackageName(), R.layout.notification_system_boost_ex_child)

        // On Android 13+ outside MIUI, the icon is hidden on the expanded and heads-up views but
        // explicitly set visible on the normal one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !SystemPropertyReader.isMiui) {
            expViews.setViewVisibility(R.id.n_icon, GONE)
            headsUpViews.setViewVisibility(R.id.n_icon, GONE)
            normalViews.setViewVisibility(R.id.n_icon, VISIBLE)
        }

        // Below Android 12, or on MIUI, all three views get 12 dp of side padding on n_remove.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || SystemPropertyReader.isMiui) {
            expViews.setViewPadding(R.id.n_remove, padding, 0, padding, 0)
            headsUpViews.setViewPadding(R.id.n_remove, padding, 0, padding, 0)
            normalViews.setViewPadding(R.id.n_remove, padding, 0, padding, 0)
        }
        normalViews.setImageViewResource(R.id.n_imageView, R.drawable.ic_notification_nova)
        normalViews.setTextViewTextSize(R.id.n_content, TypedValue.COMPLEX_UNIT_DIP, 16f)

        val moon = AppContextHolder.uiContext()
        // The same type and uiRam fill every view, so all three show identical text and progress.
        populateRamViews(moon, type, uiRam, headsUpViews)
        populateRamViews(moon, type, uiRam, expViews)
        populateRamViews(moon, type, uiRam, normalViews)

        NotificationPayload.channelCreated
        // The title is the same formatted string as in the views, but without the bold span.
        val title = context.getString(2131951687, "$uiRam%")
        val payload = NotificationPayload(
            type, title, normalViews, expViews, headsUpViews, null
        )
        // Stores the current time in milliseconds under LAST_RAM_PUSH every time a payload is
        // built.
        KeyValueStore.put(System.currentTimeMillis(), "LAST_RAM_PUSH")
        AnalyticsReporter.logEventWithArg("Kib_push_show", "boosthome")
        com.google.firebase.messaging.p_2.t(AnalyticsReporter.messageConfig, "boosthome")
        return payload
    }
}
