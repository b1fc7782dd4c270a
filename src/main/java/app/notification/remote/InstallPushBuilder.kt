/*
 * Builds the install-prompt notification for one package. buildInstallPush first resolves the
 * app's label and a rounded icon. It then creates three RemoteViews sets (compact, large and
 * history layouts) and sets their visibility and padding by platform level. Next it runs
 * fillPushViews once per set, with style 0, 1 or 2, to write the shared text, icon and click
 * intent; only style 2 also gets a timestamp. The sets are wrapped in a NotificationPayload, and
 * the analytics event is logged before the payload is returned.
 */
package app.notification.remote

import common.dpToPx
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.adid.SystemPropertyReader
import app.analytics.AnalyticsReporter
import com.bumptech.glide.load.engine.DiskCacheStrategy as DiskStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions as GlideOptions
import app.launch.drawableToBitmap
import app.launch.getAppIcon
import app.media.MediaHelper
import app.remoteviews.RemoteViewsUtils
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import com.google.firebase.messaging.p_2
import notification.NotificationPayload
import notification.NotifyHelper2
import java.util.Date

object InstallPushBuilder {

    /**
     * Horizontal padding for the compact and history views, used only on the branch where the
     * large layout keeps its logo (SDK below S or isMiui true).
     */
    val paddingPx: Int = dpToPx(12)
    /**
     * Edge length passed to drawableToBitmap for the app icon before it is rounded.
     */
    val iconSizePx: Int = dpToPx(64)

    /**
     * Fills one RemoteViews set in place. Style 2 adds a timestamp, and any other value gets only
     * the shared content. Every set built for the same push receives identical pending-intent
     * arguments: notifyId, and notifyId plus DELAY_SHORT_MS.
     */
    fun fillPushViews(
        context: Context,
        notifyId: Int,
        bitmap: Bitmap?,
        appName: String,
        style: Int,
        views: RemoteViews,
    ) {
        val isCustomView = MediaHelper.isBelowAndroid10
        if (isCustomView) {
            // Only below Android 10 is the message colour taken from the resolved notification
            // style; newer levels keep the layout's own colour.
            MediaHelper.resolveNotificationStyle(context).applyContentTextColor(views, R.id.message)
        }
        views.setViewVisibility(R.id.message, View.VISIBLE)
        // The message line is the formatted header with the app name inserted.
        views.setTextViewText(R.id.message, context.getString(R.string.format_push_install_header, appName))
        views.setTextColor(R.id.title, context.getColor(R.color.text_primary))
        val titleSpan = SpannableString(context.getString(R.string.install_application))
        // The bold span covers the whole title, from index 0 to its length.
        titleSpan.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            titleSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        views.setTextViewText(R.id.title, titleSpan)
        // A null or recycled bitmap falls back to the launcher icon, because a recycled bitmap
        // cannot be drawn.
        if (bitmap != null && !bitmap.isRecycled) {
            views.setImageViewBitmap(R.id.icon, bitmap)
        } else {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher)
        }
        views.setTextViewText(R.id.action, context.getString(R.string.install_now))
        // The click target is the new_view container, so the whole row opens the install intent.
        views.setOnClickPendingIntent(
            R.id.new_view,
            NotifyHelper2.buildPendingIntentDefault(
                NotifyHelper2.TYPE_INSTALL,
                0,
                notifyId,
                NotifyHelper2.DELAY_SHORT_MS + notifyId
            )
        )
        // Only style 2, the large layout in buildInstallPush, shows a "·"-prefixed time taken at
        // build time.
        if (style == 2) {
            views.setTextViewText(
                R.id.tv_time,
                "·" + NotifyHelper2.timeFormat.format(Date())
            )
        }
    }

    /**
     * Builds the complete install payload for packageName. Glide's submit().get() blocks, so this
     * must run off the main thread even though it is a suspend function.
     */
    suspend fun buildInstallPush(packageName: String): NotificationPayload {
        // Any failure while resolving the label gives the literal fallback "app". This covers an
        // unknown package, a thrown error and a null PackageManager.
        val appName: String = try {
            val pm = AppContextHolder.application.packageManager
            // From TIRAMISU the flags go through ApplicationInfoFlags; older levels use the int
            // overload.
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm?.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            } else {
                pm?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            }
            // The string template turns the CharSequence label into a String.
            info?.let { "${pm?.getApplicationLabel(it)}" }
        } catch (e: Throwable) {
            null
        } ?: "app"

        val drawable = getAppIcon(packageName)
        val bitmap = drawableToBitmap(drawable, iconSizePx)
        // Rounding runs only when getAppIcon returned a drawable. Any exception from the Glide
        // request leaves roundedBitmap null, and the layouts then fall back to the launcher icon.
        val roundedBitmap = try {
            // 将图标转换为圆角位图
            if (drawable != null) {
                val application = AppContextHolder.application
                val radius = dpToPx(6)
                Glide.with(application)
                    .asBitmap()
                    .load(bitmap)
                    .apply(GlideOptions().diskCacheStrategy(DiskStrategy.NONE))
                    .transform(RoundedCorners(radius))
                    .submit()
                    .get()
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The unrounded bitmap is recycled after Glide has returned or failed, so from here on
        // only roundedBitmap is used.
        bitmap?.recycle()

        val notifyId = NotifyHelper2.TYPE_302
        val context = AppContextHolder.context

        val notification = RemoteViews(context.packageName, R.layout.notification_statistical)
        val notificationLarge =
            RemoteViews(context.packageName, R.layout.notification_statistical_large)
        val notificationHistory =
            RemoteViews(context.packageName, R.layout.notification_statistical_history)

        // From TIRAMISU, unless isMiui is true, the compact and history layouts hide their own
        // icon view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !SystemPropertyReader.isMiui) {
            notification.setViewVisibility(R.id.icon, View.GONE)
            notificationHistory.setViewVisibility(R.id.icon, View.GONE)
        }

        // From S, unless isMiui is true, the large layout drops its logo block and padding.
        // Otherwise the compact and history views get paddingPx on both sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !SystemPropertyReader.isMiui) {
            notificationLarge.setViewVisibility(R.id.logo_layout, View.GONE)
            RemoteViewsUtils.adjust(notificationLarge)
            notificationLarge.setViewPadding(R.id.new_view, 0, 0, 0, 0)
        } else {
            notification.setViewPadding(R.id.new_view, paddingPx, 0, paddingPx, 0)
            notificationHistory.setViewPadding(R.id.new_view, paddingPx, 0, paddingPx, 0)
        }

        notificationLarge.setImageViewResource(R.id.content_image, R.drawable.img_push_install)
        notificationLarge.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_DIP, 16F)

        val fillContext = AppContextHolder.context
        // The style number chooses the extras inside fillPushViews: 0 for history, 1 for compact
        // and 2 for large.
        fillPushViews(fillContext, notifyId, roundedBitmap, appName, 0, notificationHistory)
        fillPushViews(fillContext, notifyId, roundedBitmap, appName, 1, notification)
        fillPushViews(fillContext, notifyId, roundedBitmap, appName, 2, notificationLarge)

        // The last argument is null here, while both news payloads pass "news".
        val payload = NotificationPayload(
            notifyId,
            context.getString(R.string.new_notification_tip),
            notificationLarge,
            notification,
            notificationHistory,
            null
        )
        AnalyticsReporter.logEventWithArg("Kib_push_show", "install")
        p_2.t(AnalyticsReporter.messageConfig, "install")
        return payload
    }
}
