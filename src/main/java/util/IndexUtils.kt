package util

import android.content.Context
import android.content.ContextWrapper
import app.adid.AdIdManager
import androidx.core.content.pm.PackageInfoCompat

/**
 * The ad engine's device-info cache: the key of its cached config (MMKV "data1"), the app's version,
 * so that an update of the app asks for the config again; and the screen, app and operator values a
 * server bid request carries (AdRequestLoader), each filled once while unset.
 */
object IndexUtils {
    @JvmStatic
    var screenWidth = 0

    @JvmStatic
    var screenHeight = 0

    @JvmStatic
    var sceneName = ""

    @JvmStatic
    var packageName = ""

    @JvmStatic
    var networkOperator: String? = null

    /** The app's name, as a bid request names the app beside its package. */
    @JvmStatic
    fun initSceneName(context: Context) {
        sceneName = context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    /** The advertising id the app has stored (AdIdManager), "" before it has one. */
    @JvmStatic
    fun getTrackingKey(context: Context): String = AdIdManager.getAdId(ContextWrapper(context))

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
