package app.browser.ui

import android.animation.ValueAnimator
import android.view.ViewGroup

/**
 * Update listener of the title bar's slide (ToolbarUpdater mode 1): mode 0 slides it in, mode 1
 * out; the bar's top margin follows the animated value, and the page below moves with it.
 */
class PhotoActions(private val owner: BrowserFragment, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!owner.attached) return
        val toolbar = owner.binding.toolbar
        (toolbar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = animation.animatedValue as Int
        toolbar.requestLayout()
    }
}
