package device

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import java.security.MessageDigest

/** The device data of the ad engine's request header (SignedRequestInterceptor). */
object DeviceInfo {
    var deviceId = ""

    /** 1 a phone, 2 a tablet; 0 until loaded. */
    var deviceType = 0

    var screenWidth = 0

    var screenHeight = 0

    @SuppressLint("HardwareIds")
    fun load(context: Context?) {
        if (context == null) return
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val layout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        deviceType = if (layout >= Configuration.SCREENLAYOUT_SIZE_LARGE) 2 else 1
        val metrics = context.resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    /** The connection: 1 Wi-Fi, 2 cellular, 3 another, 0 none or unknown. */
    fun getNetworkType(context: Context?): Int {
        val manager = context?.getSystemService(ConnectivityManager::class.java) ?: return 0
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return 0
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
            else -> 3
        }
    }

    /** The MD5 of [text] in lower-case hex, or null when it can't be made. */
    fun hash(text: String): String? = try {
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
