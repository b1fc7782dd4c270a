/*
 * Holds sunrise and sunset times from JSON and formats the span between them as hours and minutes.
 */
package weather

import com.google.gson.annotations.SerializedName

class SunTimes {
    @SerializedName("sunrise") var sunrise: Long = 0L
        private set
    @SerializedName("sunset") var sunset: Long = 0L
        private set

    val daylightDuration: String
        get() = if (this.sunrise == 0L || this.sunset == 0L) "12 H 00 M" else {
            val totalSeconds = this.sunset - this.sunrise
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds - (hours * 3600)) / 60
            if (hours == 0L) "$minutes M" else "$hours H $minutes M"
        }
}
