package app.policy

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.util2.AppContextHolder

/** Whether a paused download (state 9) may go on: it needs a network. */
object ResumePolicy {
    fun canResume(): Boolean {
        val manager = AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
