/*
 * Gson model of a NewsHeadline alert list with location data; only alerts is public, and the other
 * fields are private.
 */
package api.model

import com.google.gson.annotations.SerializedName
import weather.GeoLocation
import weather.NewsHeadline

class LocationAlerts {

    @SerializedName("alerts")
    val alerts: ArrayList<NewsHeadline>? = null

    @SerializedName("location")
    private val location: GeoLocation? = null

    @SerializedName("location_version")
    private val locationVersion: Long? = 0

    /**
     * Initialized from locationVersion, so a new instance starts at 0; Gson then sets location_id
     * from the JSON, independently of location_version.
     */
    @SerializedName("location_id")
    private val locationId: Long? = locationVersion
}
