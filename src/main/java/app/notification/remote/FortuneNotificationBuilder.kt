/*
 * Builds the three RemoteViews layouts for the fortune notification along the same path as the
 * clean builder, but with fixed content. bindFortuneViews always hides the size images and sets a
 * fixed fortune string, icon and button. buildFortuneNotification first calls
 * NotifyHelper.refreshAndNotify and AppContextHolder.ensureInitialized, then inflates the layouts.
 * It applies the same version and MIUI rules, binds indexes 0, 1 and 2, saves the push time and
 * reports the show.
 */
package app.notification.remote

import common.dpToPx
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.adid.SystemPropertyReader
import app.analytics.AnalyticsReporter
import app.launch.KeyValueStore
import app.media.MediaHelper
import app.remoteviews.RemoteViewsUtils
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.google.firebase.messaging.p_2
import notification.NotificationPayload
import notification.NotifyHelper
import notification.NotifyHelper2
import java.util.Date

object FortuneNotificationBuilder {
    /**
     * Side padding in pixels for the root view, used only before Android 12 or on MIUI.
     */
    val PADDING: Int = dpToPx(12)

    /**
     * Every index gets the same text, icon, button and tap action. Only index 2, the expanded
     * layout in buildFortuneNotification, also gets a time label.
     */
    fun bindFortuneViews(context: Context, type: Int, index: Int, remoteViews: RemoteViews) {
        if (MediaHelper.isBelowAndroid10) {
            MediaHelper.resolveNotificationStyle(context).applyContentTextColor(
                remoteViews,
                R.id.notification_subtext
            )
        }
        remoteViews.setViewVisibility(R.id.main_text, View.GONE)
        remoteViews.setViewVisibility(R.id.sub_text, View.GONE)
        remoteViews.setTextViewText(R.id.notification_subtext, context.getString(R.string.lucky_phoemone))
        remoteViews.setImageViewResource(R.id.notification_app_icon, R.drawable.ic_lunky_2408)
        remoteViews.setTextViewText(R.id.notification_button_text, context.getString(R.string.go))
        // The last argument adds the notification type to DELAY_SHORT_MS, as the clean builder
        // does.
        remoteViews.setOnClickPendingIntent(
            R.id.root,
            NotifyHelper2.buildPendingIntentDefault(
                NotifyHelper2.TYPE_LUCKY,
                0,
                type,
                NotifyHelper2.DELAY_SHORT_MS + type
            )
        )
        if (index == 2) {
            remoteViews.setTextViewText(
                R.id.notification_time,
                "·${NotifyHelper2.timeFormat.format(Date())}"
            )
        }
    }

    suspend fun buildFortuneNotification(): NotificationPayload {
        NotifyHelper.refreshAndNotify("FortuneNotifyBuilder-create", true)
        AppContextHolder.ensureInitialized()
        val context = AppContextHolder.context()
        val notificationType = NotifyHelper2.TYPE_306
        val collapsedView = RemoteViews(context.packageName, R.layout.layout_notification_custom_collapsed_clean)
        val expandedView = RemoteViews(context.packageName, R.layout.layout_notification_expanded_lucky)
        val expandedView2 = RemoteViews(context.packageName, R.layout.layout_notification_custom_collapsed)
        // On Android 13 and later, except on MIUI, the app icon is hidden in the two smaller
        // layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !SystemPropertyReader.isMiui) {
            collapsedView.setViewVisibility(R.id.notification_app_icon, View.GONE)
            expandedView2.setViewVisibility(R.id.notification_app_icon, View.GONE)
        }
        // Before Android 12 or on MIUI, the smaller layouts get side padding. Otherwise the
        // expanded layout hides its hint, takes the fortune compact layout and drops its padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || SystemPropertyReader.isMiui) {
            collapsedView.setViewPadding(R.id.root, PADDING, 0, PADDING, 0)
            expandedView2.setViewPadding(R.id.root, PADDING, 0, PADDING, 0)
        } else {
            expandedView.setViewVisibility(R.id.show_on_notification_text, View.GONE)
            RemoteViewsUtils.applyFortuneCompactLayout(expandedView)
            expandedView.setViewPadding(R.id.root, 0, 0, 0, 0)
        }
        expandedView.setImageViewResource(R.id.notification_sub_icon, R.drawable.lucky)
        // Unlike the clean builder, the subtext size is always 16dp and the extra text line is
        // always hidden.
        expandedView.setTextViewTextSize(R.id.notification_subtext, TypedValue.COMPLEX_UNIT_DIP, 16f)
        expandedView.setViewVisibility(R.id.notification_extra_text, View.GONE)
        val applicationContext = AppContextHolder.context()
        bindFortuneViews(applicationContext, notificationType, 0, expandedView2)
        bindFortuneViews(applicationContext, notificationType, 1, collapsedView)
        bindFortuneViews(applicationContext, notificationType, 2, expandedView)
        // The fortune string doubles as the payload title, and the final argument is null where
        // the clean builder passes "clean".
        val notificationPayload = NotificationPayload(
            notificationType,
            context.getString(R.string.lucky_phoemone),
            expandedView,
            collapsedView,
            expandedView2,
            null
        )
        KeyValueStore.putValue(System.currentTimeMillis(), "LAST_FORTUNE_PUSH")
        AnalyticsReporter.logEventWithArg("Kib_push_show", "lucky")
        p_2.t(AnalyticsReporter.messageConfig, "lucky")
        return notificationPayload
    }
}
