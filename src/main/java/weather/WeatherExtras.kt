/*
 * Holds extra presentation data read by Gson: a night resource number, a list of image strings and
 * a weather code. Each keeps its default when its key is absent.
 */
package weather

import com.google.gson.annotations.SerializedName

class WeatherExtras {
    @SerializedName("night_resource") var nightResource: Int = 0
        private set
    @SerializedName("images") var images: ArrayList<String>? = null
        private set
    @SerializedName("weather_code") var weatherCode: String = ""
        private set
}
