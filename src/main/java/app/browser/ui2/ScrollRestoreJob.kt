package app.browser.ui2

import app.feed.NewsAdapter
import kotlinx.coroutines.delay

suspend fun AbstractNewsActivity2.scrollRestoreJob(finalPosition: Int) {
    delay(200L)
    // Loads the ad only when finalPosition lies within the item count after the 200 ms wait; -1 never
    // does.
    if (finalPosition in 0 until adapter.itemCount) {
        val arrays = adapter.recyclerView
        (adapter as? NewsAdapter)?.showAdIfVisible(finalPosition, arrays)
    }
}
