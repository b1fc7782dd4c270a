/*
 * Drives the activity's progress bar from 0 to 99, one step every 50 ms, so each pass takes about
 * five seconds. It then restarts from 0 until the scope is cancelled.
 */
package app.start

import app.binding.ConstraintProgressBinding
import com.ixvoro.quick.browser.ui.start.OpenSharingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class OpenSharingProgressTask(private val activity:OpenSharingActivity): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val current = activity

        while (scope.isActive) {
            for (i in 0..99) {
                // Cancellation throws at this delay, so the loop can stop in the middle of a pass.
                delay(50)
                @Suppress("NAME_SHADOWING") val activity = current
                val binding = (activity.binding as ConstraintProgressBinding)
                binding.progressBar.setProgress(i)
            }
        }
    }
}
