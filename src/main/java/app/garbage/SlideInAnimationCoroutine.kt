/*
 * Slides one layout in from the right, staggered by its index, using that index's duration.
 */
package app.garbage

import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import kotlinx.coroutines.delay

suspend fun slideInAnimationCoroutine(
    index: Int,
    durations: Array<Long>,
    layouts: Array<LinearLayout>
) {
    // Index 2 waits 300 ms, so layouts enter one after another.
    delay(index * 150L)
    // Type 1 is relative to self: X moves from one full width to zero, and Y stays 0.
    TranslateAnimation(1, 1f, 1, 0f, 1, 0f, 1, 0f).apply {
        duration = durations[index]
        fillAfter = true
        fillBefore = true
        // The layout turns visible just as the slide starts.
        layouts[index].visibility = View.VISIBLE
        layouts[index].startAnimation(this)
    }
}
