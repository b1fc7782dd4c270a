/*
 * Locates the device through the platform LocationManager behind the LocationProvider interface.
 * start checks that location is switched on, picks a provider and subscribes this object as the
 * listener on the main looper. The system then drives onLocationChanged, which filters each fix
 * against the last accepted one before passing it to the position callback. Loss of the chosen
 * provider is reported through the stored error callback, and stop clears the requesting flag and
 * unsubscribes.
 */
package app.location

import android.app.Activity
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import app.browser.callbacks.BrowserActionFunction
import app.browser.ui.TabActionHandler
import app.task.ItemActionListener
import androidx.core.location.LocationManagerCompat

class LocationManagerTracker(private val context: Context) : LocationProvider, LocationListener {
    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var requesting = false
    private var lastLocation: Location? = null
    private var provider: String? = null

    private var positionCallback: ItemActionListener? = null
    private var errorCallback: BrowserActionFunction? = null

    /**
     * Decides whether a new fix replaces the last accepted one; the first fix is always taken.
     * Example: last fix 10 m accuracy, new fix 60 s later at 50 m from the same provider gives
     * accuracyDelta 40, newer and not over 200, so it is taken. The same fix from another provider
     * is dropped, and any fix more than two minutes older than the last is dropped.
     */
    @Synchronized
    override fun onLocationChanged(location: Location) {
        lastLocation?.let { lastLocation ->
            val timeDelta = location.time - lastLocation.time
            val isSignificantlyNewer = timeDelta > TWO_MINUTES
            val isSignificantlyOlder = timeDelta < -TWO_MINUTES
            val isNewer = timeDelta > 0
            // Truncated to Int, so differences under one metre count as neither more nor less
            // accurate.
            val accuracyDelta = (location.accuracy - lastLocation.accuracy).toInt()
            val isLessAccurate = accuracyDelta > 0
            val isMoreAccurate = accuracyDelta < 0
            val isSignificantlyLessAccurate = accuracyDelta > 200
            val isFromSameProvider = location.provider?.let {
                it == lastLocation.provider
            } ?: false
            // a fix that is much newer than the last one is always taken
            if (!isSignificantlyNewer) {
                if (isSignificantlyOlder) {
                    return
                } else if (!isMoreAccurate &&
                    !(isNewer && !isLessAccurate) &&
                    !(isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
                ) {
                    return
                }
            }
        }

        lastLocation = location
        this.positionCallback?.invoke(location)
    }

    override fun start(
        activity: Activity,
        positionChangedCallback: ItemActionListener,
        errorCallback: BrowserActionFunction
    ) {
        // The error goes straight to the argument; the stored callbacks keep whatever values they
        // had.
        if (!LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)) {
            errorCallback.invoke(ErrorCode.LOCATION_SERVICES_DISABLED)
            return
        }


        this.positionCallback = positionChangedCallback
        this.errorCallback = errorCallback

        // Asks for the best enabled provider meeting fine, high-accuracy criteria; null becomes an
        // empty string so the blank checks below cover both.
        var locationProvider: String? = getBestProviderName(Criteria().apply {
            isBearingRequired = false
            isAltitudeRequired = false
            isSpeedRequired = false
            accuracy = Criteria.ACCURACY_FINE
            horizontalAccuracy = Criteria.ACCURACY_HIGH
            powerRequirement = Criteria.POWER_HIGH
        }) ?: ""

        if (locationProvider!!.trim().isEmpty()) {
            // Falls back to the first provider in the enabled-only list, if there is one.
            val providers = locationManager.getProviders(true);
            if (providers.isNotEmpty()) {
                locationProvider = providers.get(0);
            }
        }

        // Stored before the blank check, so onProviderDisabled compares against whatever was
        // chosen, including an empty string.
        provider = locationProvider
        if (locationProvider!!.trim().isEmpty()) {
            errorCallback.invoke(ErrorCode.LOCATION_SERVICES_DISABLED)
            return
        }
        requesting = true
        // Zero minimum time and distance ask for every update; the main looper means the listener
        // methods run on the main thread.
        locationManager.requestLocationUpdates(
            provider!!,
            0L,
            0f,
            this,
            Looper.getMainLooper()
        )
    }

    private fun getBestProviderName(criteria: Criteria): String? {
        return locationManager.getBestProvider(criteria, true)
    }

    override fun checkAvailability(listener: TabActionHandler) {
        if (this.locationManager == null) {
            listener.invoke(false, ErrorCode.NONE)
        } else {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            listener.invoke(LocationManagerCompat.isLocationEnabled(locationManager), ErrorCode.NONE)
        }
    }

    override fun stop() {
        requesting = false
        locationManager.removeUpdates(this)
    }

    /**
     * Only acts for the provider chosen in start; clearing that name afterwards means repeated
     * notifications report the error once.
     */
    override fun onProviderDisabled(provider: String) {
        if (provider == this.provider) {
            if (requesting && this.locationManager != null) {
                locationManager.removeUpdates(this)
            }
            errorCallback?.invoke(ErrorCode.LOCATION_SERVICES_DISABLED)
            this.provider = null
        }
    }

    override fun onProviderEnabled(provider: String) {
        // ignore
    }

    /**
     * AVAILABLE maps to the no-op enable handler; statuses other than AVAILABLE and OUT_OF_SERVICE
     * get no action.
     */
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        when (status) {
            android.location.LocationProvider.AVAILABLE -> onProviderEnabled(provider)
            android.location.LocationProvider.OUT_OF_SERVICE -> onProviderDisabled(provider)
        }
    }

    /**
     * The interface's default implementation passes each location in the batch to the
     * single-location overload, so batched fixes go through the same filter.
     */
    override fun onLocationChanged(locations: MutableList<Location>) {
        super.onLocationChanged(locations)
    }

    companion object {
        /**
         * Two minutes in milliseconds, 120,000, the gap beyond which a fix counts as much newer or
         * much older.
         */
        private val TWO_MINUTES = 2 * 60 * 1000L
    }
}
