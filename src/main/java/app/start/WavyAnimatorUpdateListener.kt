/*
 * Writes each animation frame's float value into the view's charOffsets at index, then invalidates
 * the view so it redraws with that offset.
 */
package app.start

import android.animation.ValueAnimator
import com.ixvoro.quick.browser.ui.start.WavyLoadingTextView

    class WavyAnimatorUpdateListener(
        private val view: WavyLoadingTextView,
        private val index: Int
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            view.charOffsets[index] = value
            view.invalidate()
        }
    }
