/*
 * Starts one batch of pending item animations for GarbageItemAnimator, with the kind chosen by
 * kind. Kind 0 moves views back to zero translation; kind 1 fades out the old view and fades in
 * the new view of each change; any other value fades added views to full opacity. Each holder goes
 * into the owner's matching running list before its animator starts, and its listener takes it out
 * again at the end. Once the batch has started, the list is emptied and removed from the owner's
 * pending batches.
 */
package app.garbage

import androidx.recyclerview.widget.RecyclerView

class AnimationRunnable(
    private val items: ArrayList<Any?>,
    private val owner: GarbageItemAnimator,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                items.forEach { item ->
                    item as ItemHolderInfo
                    val view = item.holder.itemView
                    // The deltas only decide which axes get a zero-translation target; for
                    // example, left 10 and right 10 give 0, so translationX is left untouched.
                    val horizontalDelta = item.right - item.left
                    val verticalDelta = item.bottom - item.top
                    if (horizontalDelta != 0) {
                        view.animate().translationX(0.0f)
                    }
                    if (verticalDelta != 0) {
                        view.animate().translationY(0.0f)
                    }
                    // View.animate() returns the view's single ViewPropertyAnimator, so the
                    // translations queued above run with this duration and listener.
                    val animatorCompat = view.animate()
                    owner.movingItems!!.add(item.holder)
                    animatorCompat.setDuration(owner.moveDuration)
                        .setListener(MoveAnimatorListener(owner, item.holder, horizontalDelta, view, verticalDelta, animatorCompat))
                        .start()
                }
                items.clear()
                owner.pendingMoves?.remove(items)
            }
            1 -> {
                items.forEach { item ->
                    item as ChangeInfo
                    val oldView = item.oldHolder?.itemView
                    val newView = item.newHolder?.itemView
                    val changingItems = owner.changingItems
                    if (oldView != null) {
                        val oldAnimator = oldView.animate().setDuration(owner.changeDuration)
                        changingItems!!.add(item.oldHolder)
                        // The old view slides by the target minus the start offset while it fades
                        // out; for example, fromX 0 and toX 40 move it 40 pixels right.
                        oldAnimator.translationX((item.toX - item.fromX).toFloat())
                        oldAnimator.translationY((item.toY - item.fromY).toFloat())
                        oldAnimator.alpha(0.0f)
                            .setListener(ChangeAnimatorListener(owner, item, oldAnimator, oldView))
                            .start()
                    }
                    if (newView != null) {
                        val newAnimator = newView.animate()
                        changingItems!!.add(item.newHolder)
                        // The new view animates back to its laid-out position and to full opacity.
                        newAnimator.translationX(0.0f).translationY(0.0f).setDuration(owner.changeDuration)
                            .alpha(1.0f)
                            .setListener(ChangeViewAnimatorListener(owner, item, newAnimator, newView))
                            .start()
                    }
                }
                items.clear()
                owner.pendingChanges?.remove(items)
            }
            else -> {
                items.forEach { item ->
                    item as RecyclerView.ViewHolder
                    val view = item.itemView
                    val animator = view.animate()
                    owner.addingItems!!.add(item)
                    animator.alpha(1.0f).setDuration(owner.addDuration)
                        .setListener(AddAnimatorListener(owner, item, view, animator))
                        .start()
                }
                items.clear()
                owner.pendingAdditions?.remove(items)
            }
        }
    }
}
