/*
 * A smooth scroller whose pace is speed milliseconds per inch: a speed of 100 at 400 dpi gives
 * 0.25 ms per pixel.
 */
package app.browser.callbacks

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SlowSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    var speed = 0f

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float = this.speed / displayMetrics.densityDpi.toFloat()
}
