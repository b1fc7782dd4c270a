/*
 * Fills three RemoteViews layouts for a cleaning notification and wraps them in a
 * NotificationPayload. buildCleanNotification reads a stored scan size and inflates the layouts.
 * It then applies icon and padding rules that depend on the Android version and MIUI, and calls
 * bindCleanViews once per layout with index 0, 1 and 2. bindCleanViews renders the size text into
 * bitmaps kept in the object's two bitmap fields, so each call overwrites what the previous one
 * stored.
 */
package app.notification.remote

import common.dpToPx
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.adid.SystemPropertyReader
import app.analytics.AnalyticsReporter
import app.launch.KeyValueStore
import app.media.MediaHelper
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import androidx.core.content.res.ResourcesCompat
import app.remoteviews.RemoteViewsUtils
import com.bumptech.glide.MiscUtils
import push.Converters
import com.google.firebase.messaging.p_2
import notification.NotificationPayload
import notification.NotifyHelper2
import java.text.DecimalFormat
import java.util.Date

object CleanNotificationBuilder {
    /**
     * Side padding in pixels, converted once from 12dp and applied only before Android 12 or on
     * MIUI.
     */
    val PADDING: Int = dpToPx(12)
    /**
     * Last size bitmap rendered by bindCleanViews; after buildCleanNotification it holds the index
     * 2 rendering.
     */
    private var primaryBitmap: Bitmap? = null
    /**
     * Last suffix bitmap; index 2 never sets it, so after a full build it holds the index 1
     * rendering.
     */
    private var secondaryBitmap: Bitmap? = null

    /**
     * Index 2 (the expanded layout in buildCleanNotification) puts the unit suffix inside the main
     * bitmap and gets a timestamp, while other indexes draw the suffix as a separate bitmap. A
     * junkSize of zero hides both size images and shows randomTitleRes in bold instead.
     */
    fun bindCleanViews(context: Context, notificationType: Int, junkSize: Long, randomTitleRes: Int, index: Int, remoteViews: RemoteViews) {
        if (MediaHelper.isBelowAndroid10) {
            MediaHelper.resolveNotificationStyle(context).applyContentTextColor(
                remoteViews,
                R.id.notification_subtext
            )
        }
        if (junkSize != 0L) {
            remoteViews.setTextViewText(R.id.notification_subtext, context.getString(R.string.status_junk_found))
            val units = MiscUtils.formatFileSize(junkSize, true)
            // GB sizes keep two decimals and other sizes are truncated to a whole number. A GB
            // ratio of 1.5 gives "1.50", and a ratio of 512.7 with another suffix gives "512".
            // Index 2 appends the suffix, as in "1.50GB".
            val primaryText = if (units.suffix == "GB") {
                if (index == 2) {
                    DecimalFormat("0.00").format(units.ratio.toDouble()) + units.suffix
                } else {
                    DecimalFormat("0.00").format(units.ratio.toDouble())
                }
            } else {
                if (index == 2) {
                    units.ratio.toLong().toString() + units.suffix
                } else {
                    units.ratio.toLong().toString()
                }
            }
            primaryBitmap = Converters.textToBitmap(
                primaryText,
                context.getColor(R.color.app_text_primary),
                when (index) {
                    // Text height grows with index: 30dp for index 0, 32dp for index 1, 34dp for
                    // index 2.
                    1 -> dpToPx(32)
                    2 -> dpToPx(34)
                    else -> dpToPx(30)
                },
                try {
                    // Any exception while loading the font becomes null, so the binding continues
                    // instead of failing.
                    ResourcesCompat.getFont(context, R.font.roboto_regular)
                } catch (e: Exception) {
                    null
                },
                index == 2
            )
            remoteViews.setImageViewBitmap(R.id.main_text, primaryBitmap)
            if (index != 2) {
                secondaryBitmap = Converters.textToBitmap(
                    units.suffix,
                    context.getColor(R.color.app_text_primary),
                    dpToPx(14),
                    try {
                        ResourcesCompat.getFont(context, R.font.roboto_regular)
                    } catch (e: Exception) {
                        null
                    },
                    true
                )
                remoteViews.setImageViewBitmap(R.id.sub_text, secondaryBitmap)
            }
        } else {
            remoteViews.setViewVisibility(R.id.main_text, View.GONE)
            remoteViews.setViewVisibility(R.id.sub_text, View.GONE)
            val boldStatus = SpannableString(context.getString(randomTitleRes))
            boldStatus.setSpan(StyleSpan(Typeface.BOLD), 0, boldStatus.length, 33)
            remoteViews.setTextViewText(R.id.notification_subtext, boldStatus)
        }
        remoteViews.setImageViewResource(R.id.notification_app_icon, R.mipmap.app_logo)
        remoteViews.setTextViewText(R.id.notification_button_text, context.getString(R.string.clean_now))
        // Tapping the root fires the clean pending intent. The last argument adds the notification
        // type to DELAY_SHORT_MS, so each type passes its own value.
        remoteViews.setOnClickPendingIntent(
            R.id.root,
            NotifyHelper2.buildPendingIntentDefault(
                NotifyHelper2.TYPE_CLEAN,
                0,
                notificationType,
                NotifyHelper2.DELAY_SHORT_MS + notificationType
            )
        )
        // Only index 2 shows a time label: the current time prefixed with a middle dot.
        if (index == 2) {
            remoteViews.setTextViewText(
                R.id.notification_time,
                "·${NotifyHelper2.timeFormat.format(Date())}"
            )
        }
    }

    suspend fun buildCleanNotification(): NotificationPayload {
        // The stored scan size, zero when none is saved, sets the subtext size here and chooses
        // between size display and title in bindCleanViews.
        val syncTime = KeyValueStore.getLong("SCAN_RESULT_SIZE", 0L)
        // One title is picked per build and shared by all three layouts.
        val randomTitleRes = listOf(
            R.string.main_active_notify_title_0,
            R.string.main_active_notify_title_2,
            R.string.main_active_notify_title_3
        ).random()
        val context = AppContextHolder.context()
        val notificationType = NotifyHelper2.TYPE_302
        val collapsedView = RemoteViews(context.packageName, R.layout.layout_notification_custom_collapsed_clean)
        val expandedView = RemoteViews(context.packageName, R.layout.layout_notification_expanded)
        val expandedView2 = RemoteViews(context.packageName, R.layout.layout_notification_custom_collapsed)
        // On Android 13 and later, except on MIUI, the app icon is hidden in the two smaller
        // layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !SystemPropertyReader.isMiui) {
            collapsedView.setViewVisibility(R.id.notification_app_icon, View.GONE)
            expandedView2.setViewVisibility(R.id.notification_app_icon, View.GONE)
        }
        // Before Android 12 or on MIUI, the smaller layouts get side padding. Otherwise the
        // expanded layout hides its hint text, switches to the compact layout and loses its
        // padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || SystemPropertyReader.isMiui) {
            collapsedView.setViewPadding(R.id.root, PADDING, 0, PADDING, 0)
            expandedView2.setViewPadding(R.id.root, PADDING, 0, PADDING, 0)
        } else {
            expandedView.setViewVisibility(R.id.show_on_notification_text, View.GONE)
            RemoteViewsUtils.applyCompactLayout(expandedView)
            expandedView.setViewPadding(R.id.root, 0, 0, 0, 0)
        }
        if (syncTime != 0L) {
            expandedView.setTextViewTextSize(R.id.notification_subtext, TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else {
            expandedView.setTextViewTextSize(R.id.notification_subtext, TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        expandedView.setImageViewResource(R.id.notification_sub_icon, R.drawable.clean)
        val applicationContext = AppContextHolder.context()
        // Index 0 binds the custom collapsed layout, index 1 the clean collapsed layout and index
        // 2 the expanded layout.
        bindCleanViews(applicationContext, notificationType, syncTime, randomTitleRes, 0, expandedView2)
        bindCleanViews(applicationContext, notificationType, syncTime, randomTitleRes, 1, collapsedView)
        bindCleanViews(applicationContext, notificationType, syncTime, randomTitleRes, 2, expandedView)
        val notificationPayload = NotificationPayload(
            notificationType,
            context.getString(R.string.push_activity),
            expandedView,
            collapsedView,
            expandedView2,
            "clean"
        )
        // Records when this push was built, then reports the show event under the "cleanhome"
        // label.
        KeyValueStore.putValue(System.currentTimeMillis(), "LAST_CLEAN_PUSH")
        AnalyticsReporter.logEventWithArg("Kib_push_show", "cleanhome")
        p_2.t(AnalyticsReporter.messageConfig, "cleanhome")
        return notificationPayload
    }
}
