/*
 * Gson wrapper for the results array of WeatherExtras, which is null when the key is missing.
 */
package api.model

import com.google.gson.annotations.SerializedName
import weather.WeatherExtras

class SearchResultList {

    @SerializedName("results")
    val results: ArrayList<WeatherExtras>? = null
}
