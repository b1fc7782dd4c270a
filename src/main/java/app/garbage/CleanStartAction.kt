/*
 * Deferred step for the cleaning screen, chosen by mode. Mode 0 prepares the Lottie view for the
 * closing animation. Modes 1 and 2 both show the clean result: mode 1 comes from the animation
 * finishing last, mode 2 from the work finishing last.
 */
package app.garbage

import app.binding.ActivityGarbageNextBinding
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageNextActivity
import app.launch.bindLottieToLifecycle
import app.launch.stopLottieAnimation

class CleanStartAction(
    private val activity: GarbageNextActivity,
    private val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val binding = activity.binding as ActivityGarbageNextBinding
                // The mode 1 listener is what sets endAnimDone and calls onEndAnimationFinished
                // when this animation ends.
                binding.lottieClean.addAnimatorListener(
                    CleanAnimatorListener(
                        activity,
                        1
                    )
                )
                bindLottieToLifecycle(binding.lottieClean, activity, activity.lifecycle)
                stopLottieAnimation(binding.lottieClean)
            }

            1 -> {
                activity.showCleanResult()
            }

            else -> {
                activity.showCleanResult()
            }
        }
    }
}
