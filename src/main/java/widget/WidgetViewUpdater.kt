/*
 * Fills the big widget's RemoteViews from values computed by WidgetRefresher and pushes them to
 * the launcher. update sets the fixed titles, picks one of three storage-card layouts, draws the
 * memory ring into a bitmap cached on the provider, binds four click actions, and then applies the
 * views by widget id or by provider component. The storage and memory sections each sit in their
 * own try block, so a failure in one is logged while the click bindings and the final push still
 * happen. The ring's CircleProgress, bitmap and canvas live on BigWidgetProvider and persist
 * across updates, so only the first update that needs the ring creates them.
 */
package widget

import app.logging.Logger
import androidx.core.content.ContextCompat
import app.launch.ScreenUtils
import com.bumptech.glide.MiscUtils
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.provider.BigWidgetProvider
import com.ixvoro.quick.browser.ui.base.widget.CircleProgress
import kotlin.jvm.internal.Ref
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import notification.NotifyHelper2 as NotifyIntents

class WidgetViewUpdater(
    private val remoteViews: RemoteViews,
    private val appWidgetManager: AppWidgetManager?,
    private val context: Context,
    private val appWidgetIds: IntArray?,
    private val sizeScanned: Boolean,
    private val sizeText: Ref.ObjectRef<String>,
    private val percentText: Ref.ObjectRef<String>,
    private val sizeNumber: Ref.ObjectRef<String>,
    private val sizeUnit: Ref.ObjectRef<String>,
    private val needsCircle: Boolean,
    private val provider: BigWidgetProvider,
) {
    fun update() {
        remoteViews.setTextViewText(
            R.id.widget_title,
            context.getString(R.string.app_full_name)
        )
        remoteViews.setTextViewText(
            R.id.widget_memory_card_title,
            context.getString(R.string.text_memory)
        )
        remoteViews.setTextViewText(
            R.id.widget_storage_card_title,
            context.getString(R.string.feature_storage_name)
        )

        try {
            // A cached scan size exists, so the number and unit are shown in the larger 28 sp / 12
            // sp style with a rescan button, for example "1.5" and "G".
            if (sizeScanned && !sizeText.element.isNullOrEmpty()) {
                remoteViews.setViewVisibility(R.id.widget_storage_size_text, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.widget_storage_size_unit, View.VISIBLE)
                remoteViews.setTextViewTextSize(
                    R.id.widget_storage_size_text,
                    TypedValue.COMPLEX_UNIT_SP,
                    28f
                )
                remoteViews.setTextViewTextSize(
                    R.id.widget_storage_size_unit,
                    TypedValue.COMPLEX_UNIT_SP,
                    12f
                )
                remoteViews.setTextViewText(
                    R.id.widget_storage_size_text,
                    sizeNumber.element
                )
                remoteViews.setTextViewText(R.id.widget_storage_size_unit, sizeUnit.element)
                remoteViews.setViewVisibility(R.id.widget_storage_loading, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_storage_scanning_text, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_storage_scan_button, View.VISIBLE)
                remoteViews.setTextViewText(
                    R.id.widget_storage_scan_button,
                    context.getString(R.string.widget_btn_rescan)
                )
            } else if (sizeScanned) {
                // No cached scan size: show the used-storage percentage instead
                remoteViews.setViewVisibility(R.id.widget_storage_size_text, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.widget_storage_size_unit, View.VISIBLE)
                remoteViews.setTextViewTextSize(
                    R.id.widget_storage_size_text,
                    TypedValue.COMPLEX_UNIT_SP,
                    22f
                )
                remoteViews.setTextViewTextSize(
                    R.id.widget_storage_size_unit,
                    TypedValue.COMPLEX_UNIT_SP,
                    10f
                )
                // percentText can itself be empty when the storage query failed, in which case
                // only the "%" label shows.
                remoteViews.setTextViewText(
                    R.id.widget_storage_size_text,
                    percentText.element
                )
                remoteViews.setTextViewText(
                    R.id.widget_storage_size_unit,
                    "%" + context.getString(R.string.widget_label_used)
                )
                remoteViews.setViewVisibility(R.id.widget_storage_loading, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_storage_scanning_text, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_storage_scan_button, View.VISIBLE)
                remoteViews.setTextViewText(
                    R.id.widget_storage_scan_button,
                    context.getString(R.string.widget_btn_rescan)
                )
            } else {
                // The storage figure is not due, so the figures and button are hidden and the
                // loading indicator is shown with the scanning message.
                remoteViews.setViewVisibility(R.id.widget_storage_size_text, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_storage_size_unit, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_storage_loading, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.widget_storage_scanning_text, View.VISIBLE)
                remoteViews.setTextViewText(
                    R.id.widget_storage_scanning_text,
                    context.getString(R.string.grand_open_widget_scanning)
                )
                remoteViews.setViewVisibility(R.id.widget_storage_scan_button, View.GONE)
            }
        } catch (t: Throwable) {
            Logger.logError(t)
        }

        try {
            // The ring bitmap is built once: the first update that needs it creates a 28 dp
            // CircleProgress plus a matching ARGB bitmap and Canvas and stores them on the
            // provider, and later updates redraw into that same bitmap.
            val bmp = if (needsCircle) {
                if (provider.circleProgress == null) {
                    provider.circleProgress = CircleProgress(context)
                    val sizePx = ScreenUtils.dpToPx(28)
                    provider.circleProgress?.updateGeometry(sizePx, sizePx)
                    val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
                    if (bitmap != null) {
                        provider.progressBitmap = bitmap
                        provider.progressCanvas = Canvas(bitmap)
                    }
                }
                provider.progressBitmap
            } else {
                null
            }

            // Either no ring is wanted or the cached bitmap was recycled, so the value and unit
            // are hidden and the static ring background resource is shown.
            if (bmp == null || bmp.isRecycled) {
                remoteViews.setViewVisibility(R.id.widget_memory_value, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_memory_unit, View.GONE)
                remoteViews.setImageViewResource(R.id.widget_memory_ring_view, R.drawable.circle_progres_bg)
            } else {
                remoteViews.setViewVisibility(R.id.widget_memory_value, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.widget_memory_unit, View.VISIBLE)
                val avail = MiscUtils.getAvailableMemory(context)
                val totalKb = MiscUtils.readTotalMemory()
                // Used percentage is one minus the available share, times 100, truncated by toInt;
                // available at 3/8 of total gives 62.5, shown as 62.
                val used = ((1f - avail / totalKb) * 100).toInt()

                val ring = provider.strokeWidth
                // Bands: above 70 uses the high colours, 51 to 70 the medium ones and 50 or less
                // the low ones, so 62 lands in medium. Each branch sets colours and stroke, then
                // progress, then draws onto the provider's canvas, and returns the colour resource
                // that also tints the number and unit.
                val textColorRes: Int = when {
                    used > 70 -> {
                        provider.circleProgress?.setColorsAndStroke(
                            R.color.memory_status_color_high,
                            R.color.memory_status_color_high_bg,
                            ring
                        )
                        provider.circleProgress?.setProgress(used)
                        provider.circleProgress?.drawProgress(provider.progressCanvas)
                        R.color.memory_status_color_high
                    }
                    used > 50 -> {
                        provider.circleProgress?.setColorsAndStroke(
                            R.color.memory_status_color_medium,
                            R.color.memory_status_color_medium_bg,
                            ring
                        )
                        provider.circleProgress?.setProgress(used)
                        provider.circleProgress?.drawProgress(provider.progressCanvas)
                        R.color.memory_status_color_medium
                    }
                    else -> {
                        provider.circleProgress?.setColorsAndStroke(
                            R.color.memory_status_color_low,
                            R.color.memory_status_color_low_bg,
                            ring
                        )
                        provider.circleProgress?.setProgress(used)
                        provider.circleProgress?.drawProgress(provider.progressCanvas)
                        R.color.memory_status_color_low
                    }
                }

                val color = ContextCompat.getColor(context, textColorRes)
                remoteViews.setTextColor(R.id.widget_memory_value, color)
                remoteViews.setTextColor(R.id.widget_memory_unit, color)
                // The same bitmap object is set on every update; the branch above has just redrawn
                // it.
                remoteViews.setImageViewBitmap(R.id.widget_memory_ring_view, provider.progressBitmap)
                remoteViews.setTextViewText(R.id.widget_memory_value, used.toString())
            }
        } catch (t: Throwable) {
            Logger.logError(t)
        }

        // Each click action passes its own code, NOTIFY_ID plus 1 to 4, together with its action
        // type and the widget source.
        val clickReqCode = NotifyIntents.NOTIFY_ID + 1
        remoteViews.setOnClickPendingIntent(
            R.id.widget_memory_card_header,
            NotifyIntents.buildPendingIntentDefault(
                NotifyIntents.TYPE_CLEAN,
                NotifyIntents.SOURCE_WIDGET,
                -1,
                clickReqCode
            )
        )

        val processReqCode = NotifyIntents.NOTIFY_ID + 2
        remoteViews.setOnClickPendingIntent(
            R.id.widget_action_process,
            NotifyIntents.buildPendingIntentDefault(
                NotifyIntents.TYPE_PROCESS,
                NotifyIntents.SOURCE_WIDGET,
                -1,
                processReqCode
            )
        )

        val newsReqCode = NotifyIntents.NOTIFY_ID + 3
        remoteViews.setOnClickPendingIntent(
            R.id.widget_action_news,
            NotifyIntents.buildPendingIntentDefault(
                NotifyIntents.TYPE_NEWS,
                NotifyIntents.SOURCE_WIDGET,
                -1,
                newsReqCode
            )
        )

        val scanReqCode = NotifyIntents.NOTIFY_ID + 4
        remoteViews.setOnClickPendingIntent(
            R.id.widget_action_scan,
            NotifyIntents.buildPendingIntentDefault(
                NotifyIntents.TYPE_SCAN,
                NotifyIntents.SOURCE_WIDGET,
                -1,
                scanReqCode
            )
        )

        // When ids are given, each one is updated. Only a null array falls back to updating every
        // instance through the provider's ComponentName, because forEach yields Unit and the elvis
        // branch never runs otherwise. An empty array therefore updates nothing.
        val mgr = appWidgetManager ?: AppWidgetManager.getInstance(context)
        appWidgetIds?.forEach { id ->
            mgr?.updateAppWidget(id, remoteViews)
        } ?: mgr?.updateAppWidget(
            ComponentName(context, BigWidgetProvider::class.java),
            remoteViews
        )
    }
}
