/*
 * Reacts only when an animation ends, writing animState on the fragment. Kind 0 sets it to 0 and
 * any other kind sets it to 2. Start, repeat and cancel do nothing for any kind.
 */
package app.browser.ui

import android.animation.Animator

/**
 * Stores the finished animation state in [BrowserFragment.animState]; [kind] picks the value.
 */
class TabAnimatorListener(val hostFragment: BrowserFragment, val kind: Int) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        when (kind) {
            0 -> Unit

            else -> Unit
        }
    }
    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            0 -> Unit

            else -> Unit
        }
    }
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> Unit

            else -> Unit
        }
    }
    /**
     * onAnimationEnd also follows a cancel, so a cancelled animation still sets animState.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> hostFragment.animState = 0

            else -> hostFragment.animState = 2
        }
    }
}
