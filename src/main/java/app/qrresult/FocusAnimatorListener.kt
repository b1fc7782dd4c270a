/*
 * Reacts only to the end of an animation: mode 0 hides the primary view, shows the secondary one
 * and starts the activity's show animator, and any other mode does the reverse with the hide
 * animator.
 */
package app.qrresult

import android.animation.Animator
import android.view.View
import app.binding.ActivityFocusBinding
import com.ixvoro.quick.browser.ui.focus.FocusActivity

class FocusAnimatorListener(private val binding: ActivityFocusBinding, private val activity: FocusActivity, private val mode: Int) :
    Animator.AnimatorListener {

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        when (mode) {
            0 -> {
                binding.primaryView.visibility = View.GONE
                binding.secondaryView.visibility = View.VISIBLE
                // When the show and hide animators carry listeners of opposite modes, each end
                // starts the other animator and the two views keep alternating.
                activity.showAnimator?.start()
            }
            else -> {
                binding.secondaryView.visibility = View.GONE
                binding.primaryView.visibility = View.VISIBLE
                activity.hideAnimator?.start()
            }
        }
    }
}
