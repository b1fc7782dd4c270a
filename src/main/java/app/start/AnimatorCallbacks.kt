/*
 * One AnimatorListenerAdapter serves several unrelated listeners, chosen by type, with first and
 * second holding that kind's objects. Type 0 moves on from the start screen when its animation
 * ends. Type 1 keeps a collection of running animators in step, adding on start and removing on
 * end. Type 2 forwards start, end and cancel to one object. Other types act only on end.
 */
package app.start

import ad.I0_2
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.ixvoro.quick.browser.ui.start.StartActivity
import t0.e0_2
import t0.j0_2
import t0.n0_2

class AnimatorCallbacks(
    val type: Int,
    val first: Any?,
    val second: Any?
) : AnimatorListenerAdapter() {

    /**
     * Builds type 1 with the arguments swapped: runningAnimators becomes first and transition
     * becomes second.
     */
    constructor(transition: H2.A_2, runningAnimators: W.f_2) : this(1, runningAnimators, transition)

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                super.onAnimationEnd(animation)
                val activity = first as StartActivity
                if (!activity.isFinishingOrDestroyed()) {
                    // A failure in this call is swallowed, so startNext still runs.
                    try {
                        (second as I0_2).a(null)
                    } catch (e: Throwable) {
                    }
                    StartActivity.startNext(activity)
                }
            }

            1 -> {
                (first as W.f_2).remove(animation)
                (second as H2.A_2).G.remove(animation)
            }

            2 -> (first as e0_2).c()
            else -> {
                (first as n0_2).a.d(1f)
                j0_2.e(second as View)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            2 -> (first as e0_2).a()
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> super.onAnimationStart(animation)
            1 -> (second as H2.A_2).G.add(animation)
            2 -> (first as e0_2).b()
            else -> super.onAnimationStart(animation)
        }
    }
}
