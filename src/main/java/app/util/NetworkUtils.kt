package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.util2.AppContextHolder

/**
 * Connectivity checks of the app, from the system ConnectivityManager.
 */
object NetworkUtils {

    private fun manager(context: Context): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    /** Whether the active network is connected. */
    @JvmStatic
    fun isConnected(): Boolean {
        @Suppress("DEPRECATION")
        return manager(AppContextHolder.getApplication())?.activeNetworkInfo?.isConnected == true
    }

    /** Whether the active network reaches the internet as the system has checked it (validated). */
    @JvmStatic
    fun isNetworkValidated(context: Context): Boolean {
        val cm = manager(context) ?: return false
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
