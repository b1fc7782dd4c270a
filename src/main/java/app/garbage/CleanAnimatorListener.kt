/*
 * Reacts to the end of the cleaning animations on the activity's Lottie view, chosen by mode. Mode
 * 0 records that the main animation ended and moves to the result if the cleaning work has also
 * finished. Other modes record that the closing animation ended and notify the activity.
 */
package app.garbage

import android.animation.Animator
import app.binding.ActivityGarbageNextBinding
import app.launch.clearAnimationCache
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageNextActivity

class CleanAnimatorListener(
    private val activity: GarbageNextActivity,
    private val mode: Int
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                if (activity.isDestroyedOrFinishing) return
                // Paired with cleanFinishCoroutine. This sets ensureSlowSource and checks
                // cleanDone, while that sets cleanDone and checks ensureSlowSource, so whichever
                // of the two finishes second triggers the result.
                activity.ensureSlowSource = true
                if (activity.cleanDone) {
                    val lottieClean = (activity.binding as ActivityGarbageNextBinding).lottieClean
                    clearAnimationCache(lottieClean, activity)
                    activity.runWhenResumed(
                        CleanStartAction(activity, 1)
                    )
                }
            }

            else -> {
                if (activity.isDestroyedOrFinishing) return
                activity.endAnimDone = true
                activity.onEndAnimationFinished()
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
