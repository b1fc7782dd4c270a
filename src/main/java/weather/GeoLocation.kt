/*
 * Holds a place name and coordinates that Gson reads from the "city", "lat" and "lon" keys.
 */
package weather

import com.google.gson.annotations.SerializedName

class GeoLocation {
    @SerializedName("city") var cityName: String? = null
        private set
    @SerializedName("lat") var lat: Double? = 0.0
        private set
    @SerializedName("lon") var lon: Double? = 0.0
        private set
}
