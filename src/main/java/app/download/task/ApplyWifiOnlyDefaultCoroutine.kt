/*
 * Stores false under the Wi-Fi-only download key, then runs the suspend callback held in the
 * shared reference.
 */
package app.download.task

import app.launch.KeyValueStore
import kotlin.jvm.internal.Ref

class ApplyWifiOnlyDefaultCoroutine(private val callbackRef: Ref.ObjectRef<Any?>) {

    suspend fun run() {
        KeyValueStore.putValue(false, "KEY_DOWNLOAD_WIFI_ONLY")
        val callback = callbackRef.element as suspend () -> Unit
        callback()
    }
}
