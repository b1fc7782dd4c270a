/*
 * Holds air-pollutant concentrations that Gson fills from the JSON keys named on each field, and
 * turns the PM2.5 reading into an index. Any key absent from the reply leaves its 0.0 default.
 */
package weather

import com.google.gson.annotations.SerializedName

class AirComponents {
    @SerializedName("co") private var carbonMonoxide: Float = 0.0f
    @SerializedName("no") private var nitrogenMonoxide: Float = 0.0f
    @SerializedName("no2") private var nitrogenDioxide: Float = 0.0f
    @SerializedName("o3") private var ozone: Float = 0.0f
    @SerializedName("so2") private var sulfurDioxide: Float = 0.0f
    @SerializedName("pm2_5") private var pm25: Float = 0.0f
    @SerializedName("pm10") private var pm10: Float = 0.0f
    @SerializedName("nh3") private var ammonia: Float = 0.0f

    /**
     * Finds the band holding pm25, then maps its position within that band's concentration range
     * linearly onto the band's index range. The result is not rounded. Example: 20.0 falls in
     * 12.0–35.4, so (20.0 − 12.0) × (49 / 23.4) + 51 ≈ 67.8. Readings above 250.4 use the last
     * band.
     */
    fun calculateAqiPm25(): Float {
        val value = this.pm25
        // PM2.5 breakpoints: concentration low/high and the matching index low/high
        val (cLow, cHigh, indexLow, indexHigh) = when {
            value in 0.0f..12.0f -> floatArrayOf(0.0f, 12.0f, 0.0f, 50.0f)
            value > 12.0f && value <= 35.4f -> floatArrayOf(12.0f, 35.4f, 51.0f, 100.0f)
            value > 35.4f && value <= 55.4f -> floatArrayOf(35.4f, 55.4f, 101.0f, 150.0f)
            value > 55.4f && value <= 150.4f -> floatArrayOf(55.4f, 150.4f, 151.0f, 200.0f)
            value > 150.4f && value <= 250.4f -> floatArrayOf(150.4f, 250.4f, 201.0f, 300.0f)
            else -> floatArrayOf(250.4f, 500.0f, 301.0f, 500.0f)
        }

        return (value - cLow) * ((indexHigh - indexLow) / (cHigh - cLow)) + indexLow
    }
}
