/*
 * Follows the old view's fade-out in a change animation. At the start it reports the old holder's
 * change as starting. At the end it detaches itself, resets alpha and translation to their resting
 * values, reports the change finished, drops the holder from changingItems and lets the owner
 * check completion.
 */
package app.garbage

import android.animation.AnimatorListenerAdapter

class ChangeAnimatorListener(
    private val owner: GarbageItemAnimator,
    private val changeInfo: ChangeInfo,
    private val animation: android.view.ViewPropertyAnimator,
    private val itemView: android.view.View,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: android.animation.Animator) {
        animation.setListener(null)
        itemView.alpha = 1.0f
        itemView.translationX = 0.0f
        itemView.translationY = 0.0f
        owner.dispatchChangeFinished(changeInfo.oldHolder, true)
        owner.changingItems?.remove(changeInfo.oldHolder)
        owner.dispatchFinishedWhenDone()
    }

    override fun onAnimationStart(animator: android.animation.Animator) {
        owner.dispatchChangeStarting(changeInfo.oldHolder, true)
    }
}
