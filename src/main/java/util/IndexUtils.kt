package util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * The key of the ad engine's cached config (MMKV "data1"): the app's version, so that an update of
 * the app asks for the config again.
 */
object IndexUtils {
    @JvmStatic
    var cacheKey = ""

    @JvmStatic
    fun initialize(context: Context) {
        cacheKey = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            "${info.versionName}_${PackageInfoCompat.getLongVersionCode(info)}"
        } catch (e: Exception) {
            ""
        }
    }
}
