package app.start

import android.animation.Animator
import android.view.KeyEvent
import android.view.View
import app.browser.callbacks.SwitchTabActivity2
import com.ixvoro.quick.browser.ui.download.DownloadHelpActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
// import com.tp.adx.sdk.ui.g_2

/**
 * Shared animator listener; [kind] selects what happens on [target] when the animation ends.
 */
class AnimatorCallbackListener(
    private val target: KeyEvent.Callback,
    private val kind: Int
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // Each kind casts target to a fixed type, so a kind paired with the wrong target throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val act = target as StartActivity
                // Cancels the loading job, then applies the same guarded startMain(false) as the
                // delayed check.
                act.loadingJob?.cancel(null)
                if (!act.isMainStarted() && !act.adShowing) act.startMain(false)
            }
            1 -> {
                val act = target as SwitchTabActivity2
                // Skips the view work once the activity is finishing or destroyed.
                if (!act.isFinishing && !act.isDestroyed) {
                    act.binding.rvTabs.visibility = View.VISIBLE
                    act.binding.rvTabs.startLayoutAnimation()
                }
            }
            2 -> {
                (target as DownloadHelpActivity).binding.cycleAnimation.visibility = View.GONE
            }
            // An ad SDK's own view (obfuscated), not the app's:
            // else -> (target as g_2).visibility = View.VISIBLE
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
