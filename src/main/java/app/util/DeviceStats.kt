package app.util

import android.app.ActivityManager
import android.content.Context
import app.cache.UsageSample
import java.io.BufferedReader
import java.io.FileReader

/** File sizes in display units and the device's memory (the size and memory helpers of the app). */
object DeviceStats {
    /**
     * Size in the largest unit it reaches, powers of 1024: 1536 gives 1.5 with "K", or "KB" when
     * withB is true. Plain bytes keep "B".
     */
    @JvmStatic
    fun formatFileSize(size: Long, withB: Boolean): UsageSample {
        var value = size.toDouble()
        val unit: String
        if (value >= 1024.0 * 1024 * 1024) {
            value /= 1024.0 * 1024 * 1024
            unit = "G"
        } else if (value >= 1024.0 * 1024) {
            value /= 1024.0 * 1024
            unit = "M"
        } else if (value >= 1024.0) {
            value /= 1024.0
            unit = "K"
        } else {
            unit = "B"
        }
        val suffix = if (withB && unit != "B") unit + "B" else unit
        return UsageSample(value, suffix, size)
    }

    /**
     * The number of a size from [formatFileSize], with one decimal for K and two for M and G
     * (English digits whatever the locale): 1536 bytes gives "1.5".
     */
    @JvmStatic
    fun formatFileSizeValue(sample: UsageSample): String {
        val pattern = when (sample.suffix) {
            "K", "KB" -> "0.0"
            "M", "MB", "G", "GB" -> "0.00"
            else -> "0"
        }
        return java.text.DecimalFormat(pattern, java.text.DecimalFormatSymbols(java.util.Locale.ENGLISH)).format(sample.ratio)
    }

    /** Memory available to apps now, in bytes; 0 when it can't be read. */
    @JvmStatic
    fun availableMemory(context: Context?): Long = try {
        val info = ActivityManager.MemoryInfo()
        (context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        info.availMem
    } catch (e: Throwable) {
        0L
    }

    /** MemTotal of /proc/meminfo in bytes ("MemTotal: 2048 kB" gives 2097152); 0 when it can't be read. */
    @JvmStatic
    fun totalMemory(): Float = try {
        val kb = BufferedReader(FileReader("/proc/meminfo")).use { Regex("\\s+").split(it.readLine())[1].toFloat() }
        kb * 1024.0f
    } catch (e: Throwable) {
        0.0f
    }
}
