/*
 * Suspends 200 ms, then, if the fragment has an adapter, asks it to load an ad for row 1 of its
 * RecyclerView.
 */
package app.browser.ui2

import kotlinx.coroutines.delay

internal suspend fun NewsListFragment.delayedRefresh() {
    delay(200L)
    val adapter = adapter
    if (adapter != null) {
        val recyclerView = adapter.recyclerView
        val newsAdapter = adapter
        if (newsAdapter != null)
            newsAdapter.loadAdForPosition(1, recyclerView)
    }
}
