/*
 * Follows one added item's fade-in for GarbageItemAnimator. At the start it reports the add as
 * starting. At the end it detaches itself, reports the add finished, drops the holder from
 * addingItems and lets the owner check whether all animations are done.
 */
package app.garbage

import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.RecyclerView

class AddAnimatorListener(
    private val owner: GarbageItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val itemView: android.view.View,
    private val animation: android.view.ViewPropertyAnimator,
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animator: android.animation.Animator) {
        itemView.alpha = 1.0f
    }

    override fun onAnimationEnd(animator: android.animation.Animator) {
        animation.setListener(null)
        owner.dispatchAddFinished(holder)
        owner.addingItems?.remove(holder)
        owner.dispatchFinishedWhenDone()
    }

    override fun onAnimationStart(animator: android.animation.Animator) {
        owner.dispatchAddStarting(holder)
    }
}
