package app.launch

import android.content.res.Resources
import kotlin.math.roundToInt

/** Screen measures from the system display metrics. */
object ScreenUtils {
    /** dp to whole pixels at the display's density, e.g. 73 dp at density 2.625 gives 192 px. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
