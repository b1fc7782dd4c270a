/*
 * When an animation ends, sets the target view to GONE and then runs the optional onEnd callback,
 * whatever the mode; a null callback is skipped.
 */
package app.shorts

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnEndListener(
    val target: View,
    val onEnd: (() -> Unit)?,
    val mode: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                target.visibility = View.GONE
                onEnd?.invoke()
            }
            else -> {
                target.visibility = View.GONE
                onEnd?.invoke()
            }
        }
    }
}
