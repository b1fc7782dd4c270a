package app.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits briefly, then shows the keyboard if the activity is still alive
internal class SearchClearCoroutine(private val activity: SearchActivity2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        // The activity can finish during the 200 ms wait, so the keyboard is shown only if it is
        // still alive.
        if (!activity.isDestroyed && !activity.isFinishing) {
            activity.binding.tvUrl.focusSearchInput()
        }
    }
}
