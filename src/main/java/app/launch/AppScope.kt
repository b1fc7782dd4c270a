/*
 * Provides one process-wide coroutine scope that runs on the IO dispatcher under a SupervisorJob,
 * so one failed child does not cancel the others. It also has helpers that convert dp to pixels
 * using the system display metrics.
 */
package app.launch

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AppScope {
    @JvmField
    val appScope : CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    //dp to px
    fun Number.dpToPx(): Int {
        // toInt truncates the result: 10 dp at density 2.625 gives 26.25, which is returned as 26.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }
    fun getSystemDisplayMetrics(): DisplayMetrics {
        return Resources.getSystem().displayMetrics
    }
}
