package common

import android.content.res.Resources
import kotlin.math.roundToInt

/** dp to pixels on the device's screen. */
fun dpToPx(dp: Int): Int = dpToPx(dp.toDouble())

fun dpToPx(dp: Double): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

/** dp to pixels, written as 12.dp. */
val Int.dp: Int
    get() = dpToPx(this)
