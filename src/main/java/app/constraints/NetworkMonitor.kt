/*
 * Network callback that passes capability changes and losses to listeners, each paired with its
 * own NetworkRequest. All access to the listener map is guarded by lock.
 */
package app.constraints

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.util2.TaskHolder

object NetworkMonitor : ConnectivityManager.NetworkCallback() {

    @JvmField
    val lock: Any = Any()

    @JvmField
    val listeners: LinkedHashMap<(Any?) -> Unit, NetworkRequest> = LinkedHashMap()

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        TaskHolder.getInstance().run { ConstraintsTracker.flags }
        // Listeners are copied under lock and called outside it, so a listener can change the map
        // without disturbing this loop.
        val snapshot = synchronized(lock) { listeners.entries.toList() }
        for ((listener, request) in snapshot) {
            // Each listener gets BaseAdAdapter when its own request is met by the new
            // capabilities, otherwise Bookmark(7).
            val result = if (request.canBeSatisfiedBy(networkCapabilities)) {
                BaseAdAdapter
            } else {
                Bookmark(7)
            }
            listener(result)
        }
    }

    override fun onLost(network: Network) {
        TaskHolder.getInstance().run { ConstraintsTracker.flags }
        val snapshot = synchronized(lock) { listeners.keys.toList() }
        // On loss, every listener receives Bookmark(7), whatever its request.
        for (listener in snapshot) {
            listener(Bookmark(7))
        }
    }
}
