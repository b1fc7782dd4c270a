/*
 * Holds the main numeric readings from JSON and formats dew point and humidity for display. Dew
 * point follows the same WeatherUtils.temperatureUnit switch as CurrentWeather's temperature text.
 */
package weather

import android.content.Context
import app.util2.AppContextHolder
import app.weather.WeatherUtils
import com.google.gson.annotations.SerializedName

class WeatherMain {
    @SerializedName("temp") var temp: Float = 0.0f
        private set
    @SerializedName("feels_like") private var feelsLike: Float = 0.0f
    @SerializedName("dewpoint") private var dewPoint: Float = 0.0f
    @SerializedName("temp_min") var tempMin: Float = 0.0f
    @SerializedName("temp_max") var tempMax: Float = 0.0f
    @SerializedName("pressure") var pressure: Float = 0.0f
        private set
    @SerializedName("sea_level") private var seaLevel: Int = 0
    @SerializedName("grnd_level") private var groundLevel: Int = 0
    @SerializedName("humidity") var humidity: Float = 0.0f
        private set
    @SerializedName("aqi") var aqi: Int = 0
        private set

    fun getDewPointText(): String {
        // A unit value of 1 rounds the stored dew point; any other value sends it through
        // WeatherUtils.toCelsiusString.
        return if (WeatherUtils.temperatureUnit == 1) {
            Math.round(this.dewPoint).toString()
        } else {
            WeatherUtils.toCelsiusString(this.dewPoint)
        }
    }

    fun getHumidityText(): String {
        val context: Context = AppContextHolder.getAppContext()
        // Humidity is truncated toward zero, not rounded, then passed with a percent sign as the
        // format argument of the string resource. For example, 64.8 gives "64%".
        return context.getString(2131952564,
            "${this.humidity.toInt()}%")
    }
}
