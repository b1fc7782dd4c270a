package a6

import java.math.BigDecimal
import java.math.RoundingMode

/** Price helpers of the ad engine's price levels (LevelTable). */
object DatabaseUtils {
    /** The price rounded to cents, so that prices of one level share one tracker. */
    @JvmStatic
    fun roundPrice(price: Double): Double = BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toDouble()
}
