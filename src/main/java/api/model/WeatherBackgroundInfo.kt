/*
 * Gson model of current weather, a background image string and location data, with numeric
 * defaults chained from one another.
 */
package api.model

import com.google.gson.annotations.SerializedName
import weather.CurrentWeather
import weather.GeoLocation

class WeatherBackgroundInfo {

    @SerializedName("current")
    val current: CurrentWeather? = null

    @SerializedName("bg_image")
    val bgImage: String? = null

    @SerializedName("location")
    val location: GeoLocation? = null

    @SerializedName("location_version")
    val locationVersion: Long? = 0

    @SerializedName("location_id")
    val locationId: Long? = locationVersion

    /**
     * Initialized from locationId, which is itself initialized from locationVersion, so a fresh
     * instance has all three at 0; JSON values then replace each one separately.
     */
    @SerializedName("timezone")
    val timezone: Long? = locationId
}
