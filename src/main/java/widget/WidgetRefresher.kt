/*
 * Gathers the storage and memory state shown by the big widget and hands it to WidgetViewUpdater,
 * which applies it on the main thread. refresh reads two stored timestamps to decide whether the
 * storage card shows a figure and whether the memory ring is drawn; each is due once more than 12
 * hours have passed. For the storage card it prefers a cached scan size in gigabytes and otherwise
 * falls back to the used percentage of device storage. The four string holders start empty and
 * carry whatever was computed, and an empty holder tells the updater which layout to use.
 */
package widget

import app.launch.KeyValueStore
import notification.NotifyHelper
import com.ixvoro.quick.browser.provider.BigWidgetProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.widget.RemoteViews
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

class WidgetRefresher(
    private val remoteViews: RemoteViews,
    private val appWidgetManager: AppWidgetManager?,
    private val context: Context,
    private val appWidgetIds: IntArray?,
    private val provider: BigWidgetProvider,
) {
    suspend fun refresh() {
        val lastCleanTime = KeyValueStore.getLong("LAST_CLEAN_TIME", 0L)
        val needsCleanScan = System.currentTimeMillis() - lastCleanTime > TimeUnit.HOURS.toMillis(12L)

        val sizeText = Ref.ObjectRef<String>().apply { element = "" }
        val sizeNumber = Ref.ObjectRef<String>().apply { element = "" }
        val sizeUnit = Ref.ObjectRef<String>().apply { element = "" }
        val percentText = Ref.ObjectRef<String>().apply { element = "" }

        if (needsCleanScan) {
            val cached = KeyValueStore.getLong("SCAN_RESULT_SIZE", 0L)
            // Bytes are divided by 1024³, so 1610612736 gives 1.5 and shows "1.5G", and anything
            // under 0.1, such as 50 MB, is shown as 0.1. Locale.ENGLISH keeps the decimal
            // separator a dot. If formatting throws, number and unit stay empty and sizeText ends
            // up empty, which triggers the percentage fallback.
            sizeText.element = if (cached > 0L) {
                val gb = cached / (1024.0 * 1024.0 * 1024.0)
                try {
                    val symbols = DecimalFormatSymbols(Locale.ENGLISH)
                    val formatter = DecimalFormat("0.0", symbols)
                    sizeNumber.element = if (gb < 0.1) formatter.format(0.1) else formatter.format(gb)
                    sizeUnit.element = "G"
                } catch (e: Throwable) {}
                sizeNumber.element + sizeUnit.element
            } else ""

            if (sizeText.element.isEmpty()) {
                // Fall back to the used share of external plus internal storage
                try {
                    fun getTotalBytes(): Long {
                        var total = 0L
                        val ext = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) Environment.getExternalStorageDirectory().absolutePath else ""
                        if (!TextUtils.isEmpty(ext)) {
                            val st = StatFs(ext)
                            total += st.blockSizeLong * st.blockCountLong
                        }
                        val internal = Environment.getDataDirectory().absolutePath
                        if (!TextUtils.isEmpty(internal)) {
                            val st = StatFs(internal)
                            total += st.blockSizeLong * st.blockCountLong
                        }
                        return total
                    }

                    fun getAvailableBytes(): Long {
                        var avail = 0L
                        val ext = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) Environment.getExternalStorageDirectory().absolutePath else ""
                        if (!TextUtils.isEmpty(ext)) {
                            val st = StatFs(ext)
                            avail += st.blockSizeLong * st.availableBlocksLong
                        }
                        val internal = Environment.getDataDirectory().absolutePath
                        if (!TextUtils.isEmpty(internal)) {
                            val st = StatFs(internal)
                            avail += st.blockSizeLong * st.availableBlocksLong
                        }
                        return avail
                    }

                    // Used share is (total − avail) / total, rounded to two decimals half-up and
                    // then scaled by 100. For example, 100 GB with 25 GB free gives 0.75 and "75",
                    // and 0.7449 gives 74. A zero total makes divide throw, and the catch leaves
                    // percentText empty.
                    val total = getTotalBytes()
                    val avail = getAvailableBytes()
                    percentText.element = (BigDecimal(total - avail).divide(BigDecimal(total), 2, RoundingMode.HALF_UP).multiply(BigDecimal(100)).toInt()).toString()
                } catch (e: Throwable) { }
            }
        }

        val lastTaskTime = KeyValueStore.getLong("LAST_TASK_TIME", 0L)
        // The memory ring is drawn only when the last task ran more than 12 hours ago; otherwise
        // the updater shows the plain ring background.
        val needsMemoryRing = System.currentTimeMillis() - lastTaskTime > TimeUnit.HOURS.toMillis(12L)

        NotifyHelper.refreshAndNotify("BigWidgetProvider", false)

        val viewUpdater = WidgetViewUpdater(
            remoteViews = remoteViews,
            appWidgetManager = appWidgetManager,
            context = context,
            appWidgetIds = appWidgetIds,
            sizeScanned = needsCleanScan,
            sizeText = sizeText,
            percentText = percentText,
            sizeNumber = sizeNumber,
            sizeUnit = sizeUnit,
            needsCircle = needsMemoryRing,
            provider = provider,
        )
        // Everything above, including the StatFs queries, runs on the caller's dispatcher. Only
        // the RemoteViews work and the widget push switch to the main thread, and refresh returns
        // once that has finished.
        withContext(Dispatchers.Main) {
            viewUpdater.update()
        }
    }
}
