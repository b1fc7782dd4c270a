package app.location

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/**
 * Receives fused-provider callbacks for a FusedLocationTracker and forwards them through the
 * owner's stored callbacks. Each availability notification is reported as
 * LOCATION_SERVICES_DISABLED. A result arriving with no position callback set unsubscribes this
 * instance and reports ERROR_WHILE_ACQUIRING_POSITION; otherwise the result's last location is
 * passed on.
 */
internal class LocationUpdateCallback(val owner: FusedLocationTracker) : LocationCallback() {
    @Synchronized
    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
        owner.errorCallback?.invoke(ErrorCode.LOCATION_SERVICES_DISABLED)
    }

    @Synchronized
    override fun onLocationResult(locationResult: LocationResult) {
        if (owner.positionCallback == null) {
            owner.fusedClient.removeLocationUpdates(this)
            owner.errorCallback?.invoke(ErrorCode.ERROR_WHILE_ACQUIRING_POSITION)
            return
        }
        owner.positionCallback?.invoke(locationResult.lastLocation)
    }
}
