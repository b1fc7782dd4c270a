/*
 * Builds the "uninstall" push notification. createUninstallNotification prepares heads-up, normal
 * and expanded RemoteViews and applies the same Android 12/13 and MIUI layout branches as the task
 * builder. It then fills each view through populateUninstallViews, whose texts come from fixed
 * resources rather than measured values. Unlike the RAM and task builders, it neither calls
 * NotifyHelper.refreshAndNotify nor stores a last-push time. It only logs a "Kib_push_show" event
 * tagged "uninstall" before returning the payload.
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
import android.widget.RemoteViews
import app.adid.SystemPropertyReader
import app.analytics.AnalyticsReporter
import app.media.MediaHelper
import app.util2.AppContextHolder
import app.remoteviews.RemoteViewsUtils
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import java.util.Date
import notification.NotificationPayload
import notification.NotifyHelper2

object UninstallNotifyBuilder {

    val padding = dpToPx(12)

    fun populateUninstallViews(ctx: Context, type: Int, pos: Int, views: RemoteViews) {
        // Below Android 10, the resolved notification style colors both text views, and the red
        // color set next is applied to the first view after it.
        if (MediaHelper.isBelowAndroid10) {
            MediaHelper.resolveNotificationStyle(ctx).applyContentTitleColor(views, 2131364169)
            MediaHelper.resolveNotificationStyle(ctx).applyContentTextColor(views, 2131364170)
        }

        views.setTextColor(2131364169, ctx.getColor(R.color.colorRed))
        // The bold span covers the whole string, from 0 to its length.
        SpannableString(ctx.getString(2131952501)).also {
            it.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            views.setTextViewText(2131364169, it)
        }

        views.setTextViewText(2131364170, ctx.getString(2131952500))
        views.setImageViewResource(2131363200, 2131755008)

        views.setTextViewText(2131362434, ctx.getString(2131952645))
        // The click intent uses TYPE_UNINSTALL with the type passed in by the caller.
        val pi = NotifyHelper2.buildPendingIntentDefault(
            NotifyHelper2.TYPE_UNINSTALL,
            0,
            type,
            NotifyHelper2.DELAY_SHORT_MS + type
        )
        views.setOnClickPendingIntent(R.id.n_remove, pi)

        // Only the normal view (pos 2) gets the "·" prefix and the current time.
        if (pos == 2) {
            views.setTextViewText(
                R.id.n_date,
                "·" + NotifyHelper2.timeFormat.format(Date())
            )
        }
    }

    suspend fun createUninstallNotification(): NotificationPayload {
        val application = BaseApplication.instance

        // TYPE_302 differs from the TYPE_307 used by the RAM and task builders.
        val type = NotifyHelper2.TYPE_302
        val context = AppContextHolder.uiContext()

        val headsUp =
            RemoteViews(context.getPackageName(), R.layout.notification_uninstall_ex_default)
        val normal =
            RemoteViews(context.getPackageName(), R.layout.notification_system_process_ex_child)
        val expViews =
            RemoteViews(context.getPackageName(), R.layout.notification_uninstall_ex_child)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !SystemPropertyReader.isMiui) {
            headsUp.setViewVisibility(R.id.n_icon, GONE)
            expViews.setViewVisibility(R.id.n_icon, GONE)
        }

        // On Android 12+ outside MIUI, the normal view is restyled with zero padding. Otherwise
        // the heads-up and expanded views get 12 dp side padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !SystemPropertyReader.isMiui) {
            normal.setViewVisibility(R.id.n_head, GONE)
            RemoteViewsUtils.applyAndroid12Style(normal)
            normal.setViewPadding(R.id.n_remove, 0, 0, 0, 0)
        } else {
            headsUp.setViewPadding(R.id.n_remove, padding, 0, padding, 0)
            expViews.setViewPadding(R.id.n_remove, padding, 0, padding, 0)
        }

        normal.setTextViewTextSize(R.id.n_content, TypedValue.COMPLEX_UNIT_DIP, 16f)
        normal.setImageViewResource(R.id.n_imageView, R.drawable.ic_notification_nova_2)

        val moon = AppContextHolder.uiContext()
        // pos 0, 1 and 2 mark the expanded, heads-up and normal views.
        populateUninstallViews(moon, type, 0, expViews)
        populateUninstallViews(moon, type, 1, headsUp)
        populateUninstallViews(moon, type, 2, normal)

        NotificationPayload.channelCreated
        // The title is a named resource, separate from the text shown inside the views.
        val title = context.getString(R.string.notification_uninstall_description)
        val payload = NotificationPayload(
            type, title, normal, headsUp, expViews, null
        )
        AnalyticsReporter.logEventWithArg("Kib_push_show", "uninstall")
        com.google.firebase.messaging.p_2.t(AnalyticsReporter.messageConfig, "uninstall")
        return payload
    }
}
