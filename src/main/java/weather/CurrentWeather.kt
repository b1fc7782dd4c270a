/*
 * Models one weather report parsed by Gson and formats its fields as display text. Temperature
 * text switches on WeatherUtils.temperatureUnit. Sunrise, sunset and the night check combine sys,
 * dt and timezoneOffset. The icon getters pass isNight to WeatherCondition, so one report yields
 * day or night art. Text lookups read strings through AppContextHolder.getAppContext().
 */
package weather

import android.content.Context
import app.launch.KeyValueStore
import app.util2.AppContextHolder
import app.weather.WeatherUtils
import com.google.gson.annotations.SerializedName

class CurrentWeather {
    @SerializedName("weather") var weather: WeatherCondition? = null
        private set
    @SerializedName("main") var main: WeatherMain? = null
        private set
    @SerializedName("wind") var wind: Wind? = null
        private set
    @SerializedName("sys") var sys: SunTimes? = null
        private set
    @SerializedName("components") var components: AirComponents? = null
        private set
    /**
     * These three fields carry no SerializedName, so Gson reads them only under these exact field
     * names; callers can also set them directly.
     */
    var timezoneOffset: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    /**
     * dt shares units with sys.sunrise and sys.sunset: isNight compares them directly and
     * multiplies by 1000 only before calling WeatherUtils.
     */
    @SerializedName("dt") var dt: Long? = 0L
        private set
    @SerializedName("pop") private var pop: Float? = 0.0f
    @SerializedName("visibility") private var visibility: Float? = 0.0f
    @SerializedName("uvi") var uvi: Float? = 0.0f
        private set

    /**
     * When temperatureUnit is 1, the stored value is rounded to a whole number; any other unit
     * goes through WeatherUtils.toCelsiusString. A missing main block uses 70 in both paths. The
     * min and current getters below follow the same pattern.
     */
    fun getTempMaxText(): String {
        if (WeatherUtils.temperatureUnit == 1) {
            val mainData = this.main
            return (mainData?.let { Math.round(it.tempMax) } ?: 70).toString()
        }
        return WeatherUtils.toCelsiusString(this.main?.tempMax ?: 70.0f)
    }

    fun getTempMinText(): String {
        if (WeatherUtils.temperatureUnit == 1) {
            val mainData = this.main
            return (mainData?.let { Math.round(it.tempMin) } ?: 70).toString()
        }
        return WeatherUtils.toCelsiusString(this.main?.tempMin ?: 70.0f)
    }

    fun getTempText(): String {
        if (WeatherUtils.temperatureUnit == 1) {
            val mainData = this.main
            return (mainData?.let { Math.round(it.temp) } ?: 70).toString()
        }
        return WeatherUtils.toCelsiusString(this.main?.temp ?: 70.0f)
    }

    /**
     * A missing sys block gives "--" and a zero sunrise gives the fixed "6:00". The time is read at
     * the location's offset, and seconds become milliseconds.
     */
    fun getSunriseTime(): String {
        val sunData = this.sys ?: return "--"
        if (sunData.sunrise == 0L) return "6:00"
        return WeatherUtils.formatTime(this.timezoneOffset, sunData.sunrise * 1000)
    }

    /**
     * Same rules as getSunriseTime, with "18:00" for a zero sunset.
     */
    fun getSunsetTime(): String {
        val sunData = this.sys ?: return "--"
        if (sunData.sunset == 0L) return "18:00"
        return WeatherUtils.formatTime(this.timezoneOffset, sunData.sunset * 1000)
    }

    val uviDescription: String
        get() {
            val context: Context = AppContextHolder.getAppContext()
            // A null uvi counts as 0. The bands are [0,3), [3,6), [6,8) and [8,11); 11 and above,
            // or a negative value, takes the last string. Example: 4.5 picks the second string.
            val value = this.uvi ?: 0.0f
            return when {
                value >= 0.0f && value < 3.0f -> context.getString(2131952600)
                value >= 3.0f && value < 6.0f -> context.getString(2131952601)
                value >= 6.0f && value < 8.0f -> context.getString(2131952602)
                value >= 8.0f && value < 11.0f -> context.getString(2131952603)
                else -> context.getString(2131952604)
            }
        }

    fun getVisibilityKm(): String {
        // visibility is divided by 1000 and shown with one decimal, so 8500 becomes "8.5".
        // String.format uses the default locale, which can change the decimal separator.
        val visKm = (this.visibility ?: 0.0f) / 1000.0f
        return String.format("%.1f", visKm)
    }

    fun getPrecipitationChance(): String {
        // pop is scaled to a percentage and rounded, so 0.37 gives "37" and null gives "0".
        val pCh = (this.pop ?: 0.0f) * 100.0f
        return Math.round(pCh).toString()
    }

    val isNight: Boolean
        get() {
            var nightTime = false
            val sunData = this.sys
            val timestamp = this.dt ?: 0L

            // Without sunrise data, night is any hour outside 6–17 at the location's offset; if
            // that lookup throws, the result stays false.
            if (sunData == null || sunData.sunrise == 0L) {
                try {
                    val hour = WeatherUtils.getHourOfDay(this.timezoneOffset, timestamp * 1000)
                    nightTime = hour !in 6..17
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                 // With sunrise present, night is a dt strictly before sunrise or strictly after
                 // sunset. The two instants themselves count as day.
                 nightTime = timestamp < sunData.sunrise || timestamp > sunData.sunset
            }

            return nightTime
        }

    /** The place's name, as the reply that brought this report stored it (WeatherUtils.saveLastLocation). */
    val cityName: String?
        get() = KeyValueStore.getString("KEY_LAST_LOC_CITY", null)

    fun getWeatherIconRes(): Int {
        // With no parsed condition, the fixed ids here equal WeatherCondition's own day defaults.
        // isNight is evaluated only when a condition exists.
        return if (this.weather != null) this.weather!!.getIconRes(this.isNight) else 2131231920
    }

    fun getWeatherIconLargeRes(): Int {
        return if (this.weather != null) this.weather!!.getIconResLarge(this.isNight) else 2131232151
    }

    /**
     * Compares the whole lowercased description with severeKeywords by equality, so only a
     * description exactly equal to one keyword matches. A missing condition gives false.
     */
    fun isSevereWeather(): Boolean {
        val description = this.weather?.getDescription()?.lowercase() ?: ""
        return severeKeywords.contains(description)
    }

    companion object {
        @JvmField
        val severeKeywords = arrayOf("thunderstorm", "smoke", "haze", "dust", "sand", "ash", "squall", "tornado")
    }
}
