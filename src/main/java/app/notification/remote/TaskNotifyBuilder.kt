/*
 * Builds the "boostunlock" push notification. createTaskNotification counts other installed apps
 * that are neither system nor stopped, picks a random message resource, and prepares three
 * RemoteViews that it fills through populateTaskViews. The count string flows into
 * populateTaskViews, which uses it only for the one message resource that takes an argument; that
 * resource is offered only when the count is non-empty. Version and MIUI checks decide which views
 * hide the icon and which get padding or the Android 12 style. The push time is saved under
 * LAST_TASK_PUSH and a "Kib_push_show" event is logged.
 */
package app.notification.remote

import common.dpToPx
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View.GONE
import android.widget.RemoteViews
import app.adid.SystemPropertyReader
import app.analytics.AnalyticsReporter
import app.launch.KeyValueStore
import app.media.MediaHelper
import app.util2.AppContextHolder
import app.remoteviews.RemoteViewsUtils
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import java.util.Date
import kotlin.random.Random
import notification.NotificationPayload
import notification.NotifyHelper
import notification.NotifyHelper2

object TaskNotifyBuilder {

    /**
     * 12 dp converted to pixels once; it is used only in the branch for below Android 12 or MIUI.
     */
    val padding = dpToPx(12)

    /**
     * pos tells which view is being filled: 0 is expanded, 1 is heads-up and 2 is normal. Only pos
     * 2 changes the behavior.
     */
    fun populateTaskViews(
        ctx: Context, type: Int, uiName: String, textRes: Int, pos: Int, views: RemoteViews,
    ) {
        if (MediaHelper.isBelowAndroid10) {
            MediaHelper.resolveNotificationStyle(ctx).applyContentTitleColor(views, 2131364169)
        }

        views.setViewVisibility(2131363246, GONE)
        views.setViewVisibility(2131363288, GONE)

        // Only this resource is formatted with uiName. createTaskNotification adds it to the
        // candidates only when the count text is non-empty, so the red span is never asked to mark
        // an empty string from that caller.
        if (textRes == 2131952059) {
            val spannableString = SpannableString(ctx.getString(textRes, uiName))
            val start = spannableString.indexOf(uiName)
            // The span is skipped if the formatted text does not contain uiName.
            if (start != -1) {
                spannableString.setSpan(
                    ForegroundColorSpan(ctx.getColor(R.color.colorRed)),
                    start,
                    start + uiName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            views.setTextViewText(2131364169, spannableString)
        } else {
            // All other resources are read without format arguments.
            views.setTextViewText(2131364169, SpannableString(ctx.getString(textRes)))
        }

        views.setImageViewResource(2131363200, 2131755010)
        views.setTextViewText(2131362434, ctx.getString(2131951657))

        val pi = NotifyHelper2.buildPendingIntentDefault(
            NotifyHelper2.TYPE_PROCESS,
            0,
            type,
            NotifyHelper2.DELAY_SHORT_MS + type
        )
        views.setOnClickPendingIntent(R.id.n_remove, pi)

        // Only the normal view (pos 2) gets a "·" prefix followed by the current time formatted
        // with NotifyHelper2.timeFormat.
        if (pos == 2) {
            views.setTextViewText(
                R.id.n_date,
                "·" + NotifyHelper2.timeFormat.format(Date())
            )
        }
    }

    suspend fun createTaskNotification(): NotificationPayload {
        NotifyHelper.refreshAndNotify("TaskNotifyBuilder-create", true)

        val application = BaseApplication.instance
        val context = AppContextHolder.appContext()
        // Any exception thrown by the package query makes the whole block yield an empty string.
        val appCountText = runCatching {
            val installedPackages = context.packageManager.getInstalledPackages(0)

            val packageName = context.packageName
            // other apps that are neither system apps nor stopped
            val count = installedPackages.count { packageInfo ->
                try {
                    // A package counts only if it is not this app and has neither FLAG_SYSTEM nor
                    // FLAG_STOPPED set. A null applicationInfo makes the comparison null == 0,
                    // which is false, so that package is skipped. Example: this app, two system
                    // apps and two active user apps give "2".
                    packageInfo.packageName != packageName && packageInfo.applicationInfo?.flags?.and(
                        ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_STOPPED
                    ) == 0
                } catch (e: Exception) {
                    false
                }
            }

            // Zero matches yield "" so that a count of 0 is never passed on as text.
            if (count > 0) "$count" else ""
        }.getOrElse { "" }

        // With no count, only the three resources needing no argument are candidates. Otherwise
        // 2131952059, which takes the count, is added for four candidates, each picked with equal
        // chance.
        val textRes = if (appCountText.length == 0) {
            listOf(
                2131952058, 2131951652, 2131951653
            ).random(Random)
        } else {
            listOf(
                2131952058,
                2131952059,
                2131951652,
                2131951653
            ).random(Random)
        }
        val applicationByFlag = BaseApplication.instance

        val type = NotifyHelper2.TYPE_307
        val ctx = AppContextHolder.uiContext()

        val headsUp =
            RemoteViews(ctx.getPackageName(), R.layout.notification_system_process_ex_default)
        val normal =
            RemoteViews(ctx.getPackageName(), R.layout.notification_system_process_ex_child)
        val expViews =
            RemoteViews(ctx.getPackageName(), R.layout.notification_system_process_ex_expand)

        // On Android 13+ outside MIUI, the icon is hidden on the heads-up and expanded views, and
        // the normal view keeps its layout default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !SystemPropertyReader.isMiui) {
            headsUp.setViewVisibility(R.id.n_icon, GONE)
            expViews.setViewVisibility(R.id.n_icon, GONE)
        }

        // On Android 12+ outside MIUI, the normal view drops n_head, takes the Android 12 style
        // and has zero padding. Otherwise only the heads-up and expanded views get 12 dp side
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !SystemPropertyReader.isMiui) {
            normal.setViewVisibility(R.id.n_head, GONE)
            RemoteViewsUtils.applyAndroid12Style(normal)
            normal.setViewPadding(R.id.n_remove, 0, 0, 0, 0)
        } else {
            headsUp.setViewPadding(R.id.n_remove, padding, 0, padding, 0)
            expViews.setViewPadding(R.id.n_remove, padding, 0, padding, 0)
        }

        normal.setImageViewResource(R.id.n_imageView, R.drawable.ic_notification_nova)
        normal.setTextViewTextSize(R.id.n_content, TypedValue.COMPLEX_UNIT_DIP, 16f)
        expViews.setTextViewTextSize(R.id.n_content, TypedValue.COMPLEX_UNIT_DIP, 16f)
        headsUp.setTextViewTextSize(R.id.n_content, TypedValue.COMPLEX_UNIT_DIP, 16f)
        normal.setViewVisibility(2131364170, GONE)

        val moon = AppContextHolder.uiContext()
        // Fills expanded (0), heads-up (1) and normal (2) with the same count and message
        // resource.
        populateTaskViews(moon, type, appCountText, textRes, 0, expViews)
        populateTaskViews(moon, type, appCountText, textRes, 1, headsUp)
        populateTaskViews(moon, type, appCountText, textRes, 2, normal)

        NotificationPayload.channelCreated
        // The title comes from a fixed resource, independent of the randomly chosen message.
        val title = ctx.getString(2131952527)
        val payload = NotificationPayload(
            type, title, normal, headsUp, expViews, null
        )
        // Stores the current time in milliseconds under LAST_TASK_PUSH on every build.
        KeyValueStore.put(System.currentTimeMillis(), "LAST_TASK_PUSH")
        AnalyticsReporter.logEventWithArg("Kib_push_show", "boostunlock")
        com.google.firebase.messaging.p_2.t(AnalyticsReporter.messageConfig, "boostunlock")
        return payload
    }
}
