package app.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits briefly, then shows the keyboard and reloads the search page content
internal class SearchRefreshCoroutine(private val activity: SearchActivity2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        // The activity can finish or be destroyed during the delay, so views are touched only if
        // it is still alive.
        if (!activity.isDestroyed && !activity.isFinishing) {
            activity.binding.tvUrl.focusSearchInput()
            SearchActivity2.refreshHistory(activity)
        }
    }
}
