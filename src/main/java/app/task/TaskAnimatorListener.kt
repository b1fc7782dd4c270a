/*
 * Acts only when an animation ends. Mode 0 marks the activity's results ready and shows them. Any
 * other mode opens the end screen unless the activity is finishing or destroyed.
 */
package app.task

import android.animation.Animator
import com.ixvoro.quick.browser.ui.task.TaskActivity

internal class TaskAnimatorListener(
    val activity: TaskActivity,
    val mode: Int
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        if (mode == 0) {
            activity.resultsReady = true
            activity.showScanResults()
        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.openEndActivity()
        }
    }
}
