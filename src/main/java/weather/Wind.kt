package weather

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped wind block of a weather report: speed and direction in degrees.
 */
class Wind {
    @SerializedName("speed") var speed: Float = 0.0f
        private set
    @SerializedName("deg") var deg: Int = 0
        private set

    /** The speed as the weather screen shows it, in metres per second. */
    fun getSpeedText(): String = "${speed}m/s"
}
