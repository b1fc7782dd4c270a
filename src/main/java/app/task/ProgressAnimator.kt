/*
 * Suspends 200 ms, then animates a ConstraintTaskViewHolder's icon, cast to ProgressBar, to the
 * progress truncated toward zero, so 42.9f shows 42.
 */
package app.task

import android.widget.ProgressBar
import kotlinx.coroutines.delay

class ProgressAnimator(
    val holder: ConstraintTaskViewHolder,
    val progress: Float
) {
    suspend fun animate() {
        delay(200L)
        try {
            (holder.binding.icon as ProgressBar).setProgress(progress.toInt(), true)
        } catch (e: Exception) {
            // Failures while updating the bar are ignored.
        }
    }
}
