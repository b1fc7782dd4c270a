package app.browser.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * End of the title bar's slide (ToolbarUpdater mode 1): mode 0 (slid in) leaves the bar shown,
 * state 0, mode 1 (slid out) hidden, state 2; only then can the opposite slide start.
 */
class AnalysisFrame(private val owner: BrowserFragment, private val mode: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        owner.unusedInt = if (mode == 0) 0 else 2
    }
}
