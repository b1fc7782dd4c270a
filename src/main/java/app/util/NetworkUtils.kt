package app.util

import android.content.Context
import android.net.ConnectivityManager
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
}
