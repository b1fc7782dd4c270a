package app.location

import android.location.Location

/**
 * Kind 1: the fix of the second location request (through the LocationManager, BrowserActionFunction
 * kind 29) handed to the first request's callback.
 */
class ThrottledLocationHandler(val kind: Int, private val callback: (Any?) -> Any?) : (Location) -> Unit {
    override fun invoke(location: Location) {
        callback(location)
    }
}
