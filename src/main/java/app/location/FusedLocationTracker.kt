/*
 * Locates the device through Google Play services' fused provider behind the LocationProvider
 * interface. start stores the caller's position and error callbacks, then asks the settings client
 * whether a one-hour-interval request can be met, handing the success and failure outcomes to
 * separate listener objects built around this tracker. The internal fields are shared with
 * LocationUpdateCallback, which reads the stored callbacks and the client. stop removes updates
 * registered under the single callback instance held here.
 */
package app.location

import android.app.Activity
import android.content.Context
import app.browser.callbacks.BrowserActionFunction
import app.bookmark.ListRefresher
import app.browser.ui.TabActionHandler
import app.start.ClickHandler
import app.task.ItemActionListener
import app.web.CompleterCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import java.util.Random
import java.util.concurrent.TimeUnit

class FusedLocationTracker(private val context: Context) : LocationProvider {
    internal val fusedClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * Random code in the range 0 to 65535 inclusive, fixed for the life of the tracker.
     */
    internal val requestCode = synchronized(this) {
        Random().nextInt(256 * 256)
    }

    internal val locationCallback = LocationUpdateCallback(this)

    internal var positionCallback: ItemActionListener? = null
    internal var errorCallback: BrowserActionFunction? = null

    override fun start(
        activity: Activity,
        positionChangedCallback: ItemActionListener,
        errorCallback: BrowserActionFunction
    ) {
        this.positionCallback = positionChangedCallback
        this.errorCallback = errorCallback

        // The builder's argument is the desired update interval in milliseconds, here 3,600,000.
        val locationRequest = LocationRequest.Builder(TimeUnit.HOURS.toMillis(1)).build();
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        val locationSettingsRequest = builder.build()

        val settingsClient = LocationServices.getSettingsClient(context)
        settingsClient.checkLocationSettings(locationSettingsRequest)
            .addOnSuccessListener(ListRefresher(ClickHandler(this, 14), 3))
            .addOnFailureListener(
                CompleterCallback(
                    activity, this,
                    errorCallback, 16
                )
            )
    }

    override fun checkAvailability(listener: TabActionHandler) {
        val settingsClient = LocationServices.getSettingsClient(context)
        // A settings request with no location requests added; addOnCompleteListener makes the
        // listener run for both success and failure.
        settingsClient.checkLocationSettings(LocationSettingsRequest.Builder().build())
            .addOnCompleteListener(ListRefresher(listener, 2))
    }

    override fun stop() {
        fusedClient.removeLocationUpdates(locationCallback)
    }
}
