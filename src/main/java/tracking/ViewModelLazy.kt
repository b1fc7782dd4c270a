package tracking

import android.app.Activity
import android.location.Location
import app.browser.callbacks.BrowserActionFunction
import app.location.FusedLocationTracker
import app.location.LocationManagerTracker
import app.locator.LocationFetcher
import app.task.ItemActionListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Kind 7: the location client of LocationUtils. A request goes to the fused provider while Play
 * services are there, else (or when forced) to the system LocationManager; the first fix goes to
 * onPosition and the first error to onError, and a request that gets neither in time ends with
 * PERMISSION_TIME_OUT.
 */
class ViewModelLazy(val kind: Int) {
    fun request(activity: Activity, forceLocationManager: Boolean, onPosition: (Location) -> Unit, onError: Any?) {
        val context = activity.applicationContext
        val provider = if (!forceLocationManager &&
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        ) {
            FusedLocationTracker(context)
        } else {
            LocationManagerTracker(context)
        }
        val fetcher = LocationFetcher(provider, onError)
        fetcher.handler.sendEmptyMessageDelayed(1, LocationFetcher.TIME_OUT_MS)
        provider.start(activity, ItemActionListener(fetcher, onPosition, onError, 3), BrowserActionFunction(28, fetcher, onError))
    }

    companion object {
        /**
         * Whether a failed request went to the fused provider (Play services are there), so that a
         * second one through the LocationManager may still get a fix (BrowserActionFunction kind 29).
         */
        @JvmStatic
        fun needsPrompt(activity: Activity): Boolean =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS
    }
}
