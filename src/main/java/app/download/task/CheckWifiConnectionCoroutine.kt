/*
 * Gates a download on the Wi-Fi-only setting. When the setting is on and the active network is not
 * Wi-Fi, the popup is shown on the main thread and given the callback reference. Otherwise the
 * callback runs at once.
 */
package app.download.task

import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import app.events.EventBus
import app.launch.KeyValueStore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckWifiConnectionCoroutine(
    private val activity: FragmentActivity,
    private val callbackRef: Ref.ObjectRef<Any?>
) {

    suspend fun run() {
        if (KeyValueStore.getBoolean("KEY_DOWNLOAD_WIFI_ONLY", false)) {
            // A missing service or no active network gives a null type, which counts as not Wi-Fi
            // and shows the popup.
            val cm = EventBus.appContext()
                .getSystemService("connectivity") as ConnectivityManager?
            val networkType = cm?.activeNetworkInfo?.type
            // 1 is ConnectivityManager.TYPE_WIFI
            if (networkType != 1) {
                // The callback is left to the popup, so returning here keeps it from running
                // before the user answers.
                withContext(Dispatchers.Main) { ShowWifiOnlyPopupCoroutine(activity, callbackRef).run() }
                return
            }
        }
        val callback = callbackRef.element as suspend () -> Unit
        callback()
    }
}
