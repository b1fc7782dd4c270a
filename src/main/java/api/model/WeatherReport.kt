/*
 * Gson model of a forecast: current conditions, hourly and daily CurrentWeather lists, location
 * data and an attached WeatherDetails.
 */
package api.model

import com.google.gson.annotations.SerializedName
import weather.CurrentWeather
import weather.GeoLocation

class WeatherReport {

    @SerializedName("current")
    val current: CurrentWeather? = null

    @SerializedName("hours_list")
    val hoursList: ArrayList<CurrentWeather>? = null

    @SerializedName("days_list")
    val daysList: ArrayList<CurrentWeather>? = null

    @SerializedName("location")
    val location: GeoLocation? = null

    /**
     * This field has no annotation, so under Gson's default naming it maps to the key details;
     * because it is a var, callers can also set it after parsing.
     */
    var details: WeatherDetails? = null

    @SerializedName("location_version")
    val locationVersion: Long? = 0

    /**
     * Starts equal to locationVersion, which is 0; Gson overwrites it only if location_id is
     * present.
     */
    @SerializedName("location_id")
    val locationId: Long? = locationVersion

    @SerializedName("timezone")
    val timezone: Int? = 0
}
