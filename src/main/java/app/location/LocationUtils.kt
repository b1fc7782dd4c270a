/*
 * Obtains the device location for callers and persists it in KeyValueStore. requestLocation checks
 * the location permissions, then hands a completion function and an error callback to the shared
 * cache object. The completion stores coordinates only when the fix is not near the stored ones,
 * resets the region, and goes through notifyLocation. notifyLocation reverse-geocodes a city name
 * while none is stored, then invokes the caller's onUpdate. The remaining functions read or write
 * the stored coordinates, the region and the enabled state.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import app.browser.callbacks.BrowserActionFunction
import app.launch.KeyValueStore
import app.util2.AppContextHolder
import app.weather.WeatherUtils
import com.ixvoro.quick.browser.BaseApplication
import com.hjq.permissions.XXPermissions
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import androidx.core.location.LocationManagerCompat
import tracking.ViewModelLazy

object LocationUtils {
    val cache = ViewModelLazy(7);

    /**
     * The geocoder call runs on Dispatchers.Default while storing and onUpdate run back on the
     * main scope; once a non-empty name is stored, later calls skip geocoding and call onUpdate at
     * once.
     */
    fun notifyLocation(location: Location, onUpdate: (Location) -> Unit) {
        val city = KeyValueStore.getString("KEY_LAST_LOC_CITY", null) ?: ""
        if (city == "") {
            MainScope().launch {
                val deferred = async(Dispatchers.Default) {
                    var locationName: String? = ""
                    try {
                        val application = BaseApplication.instance
                        val appContext = AppContextHolder.appContext()
                        val configuration = appContext.getResources().getConfiguration()
                        val locales = configuration.getLocales();
                        // First configured locale, or English when the list is empty.
                        val locale = if (locales.size() > 0) {
                            locales.get(0)
                        } else {
                            Locale.ENGLISH
                        }
                        val addressList = Geocoder(appContext, locale)
                            .getFromLocation(location.latitude, location.longitude, 1)
                        if (addressList == null || addressList.isEmpty()) {
                            return@async locationName
                        }

                        // The name that is kept ends up as the locality, or the sub-locality when
                        // the locality is null or empty.
                        val address: Address? = addressList[0]
                        if (address != null) {
                            locationName = address.countryName
                            locationName = address.adminArea
                            locationName = address.locality
                            val subLocality: String? = address.subLocality
                            if (locationName == null || locationName.isEmpty()) {
                                locationName = subLocality
                            }
                        }
                        return@async locationName
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return@async locationName
                }
                val await = deferred.await()
                KeyValueStore.putValue(await, "KEY_LAST_LOC_CITY")
                onUpdate.invoke(location)
            }
        } else {
            onUpdate.invoke(location)
        }
    }

    fun getLastLatLon(): Pair<Double, Double> {
        val latd = KeyValueStore.getDouble("KEY_LAST_LOC_LAT")
        val lond = KeyValueStore.getDouble("KEY_LAST_LOC_LON")
        return Pair(latd, lond)
    }

    /**
     * Returns the version first, then the id, each 0 when absent.
     */
    fun getLastRegion(): Pair<Long, Long> {
        val regionVersion = KeyValueStore.getLong("KEY_LAST_LOC_REGION_VERSION", 0L)
        val region = KeyValueStore.getLong("KEY_LAST_LOC_REGION_ID", 0L)
        return Pair(regionVersion, region)
    }

    /**
     * Any Throwable, including a missing LocationManager hitting the !!, yields false.
     */
    fun isLocationEnabled(context: Context): Boolean {
        try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            return LocationManagerCompat.isLocationEnabled(locationManager!!)
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }

    fun requestLocation(
        activity: Activity,
        onUpdate: (Location?) -> Unit
    ) {
        val context = activity.applicationContext
        val errorCallback = BrowserActionFunction(29, WeakReference(activity), onUpdate)

        // Without the permissions the caller gets null immediately and no request is made.
        if (!XXPermissions.isGranted(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            onUpdate.invoke(null)
            return
        }


        // A fix within WeatherUtils.isNearby of the stored coordinates changes nothing and does
        // not call onUpdate; a farther one overwrites the coordinates and zeroes the region before
        // notifyLocation.
        val done = fun(location: Location) {
            location.toString()
            val lastLat = KeyValueStore.getDouble("KEY_LAST_LOC_LAT")
            val lastLon = KeyValueStore.getDouble("KEY_LAST_LOC_LON")

            val nearby = WeatherUtils.isNearby(
                lastLat, lastLon,
                location.latitude, location.longitude
            )
            if (!nearby) {
                KeyValueStore.putValue(location.latitude, "KEY_LAST_LOC_LAT")
                KeyValueStore.putValue(location.longitude, "KEY_LAST_LOC_LON")
                saveRegion(0, 0)
                notifyLocation(location, onUpdate);
            }
        }
        cache.request(activity, false, done, errorCallback)
    }

    /**
     * Null arguments are stored as 0L.
     */
    fun saveRegion(region: Long?, regionVersion: Long?) {
        val initialized = KeyValueStore.initialized
        KeyValueStore.putValue(regionVersion ?: 0L, "KEY_LAST_LOC_REGION_VERSION")
        KeyValueStore.putValue(region ?: 0L, "KEY_LAST_LOC_REGION_ID")
    }
}
