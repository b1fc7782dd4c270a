/*
 * Runs the optional callback once an animation ends, whichever kind is set; a null action makes
 * the end do nothing.
 */
package app.shorts

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(
    private val kind: Int,
    private val action: Function0<Unit>?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> action?.invoke()
            else -> action?.invoke()
        }
    }
}
