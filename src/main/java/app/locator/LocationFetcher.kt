package app.locator

import android.os.Looper
import app.location.LocationProvider
import J4.DispatchHandler

/**
 * One location request: its provider, the one-shot flag that lets only the first fix or error
 * through (ItemActionListener kind 3, BrowserActionFunction kind 28), and the handler whose
 * message 1 ends the request with PERMISSION_TIME_OUT after [TIME_OUT_MS] (DispatchHandler mode 1).
 */
class LocationFetcher(val provider: LocationProvider, val callback: Any?) {
    val flags = BooleanArray(1)
    val finished get() = flags
    val handler = DispatchHandler(this, Looper.getMainLooper(), 1)

    /** The request is over: the provider stops sending fixes. */
    fun markDone() = provider.stop()

    fun cancel() = markDone()

    fun release() = markDone()

    companion object {
        const val TIME_OUT_MS = 30_000L
    }
}
