/*
 * Waits 301 ms, then clears WebActivity.delayed and calls onDelayElapsed.
 */
package app.start

import com.ixvoro.quick.browser.ui.start.WebActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class WebActivityDelayTask(private val activity:WebActivity): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(301)
        // An activity that is already finishing leaves delayed unchanged.
        if (activity.isFinishing) {
            return
        }
        WebActivity.delayed = false
        WebActivity.onDelayElapsed(activity)
    }
}
