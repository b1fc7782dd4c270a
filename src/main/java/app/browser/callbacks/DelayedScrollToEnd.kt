/*
 * After a 100 ms pause, this either scrolls the tab list to its last card or, if the list is
 * already at the bottom, opens a blank home tab at pendingPosition and finishes. In the scrolling
 * case it sets isBusy and pendingPosition, so TabScrollListener adds the tab once the scroll goes
 * idle.
 */
package app.browser.callbacks

import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.tab.CustomFindChildRecyclerView
import kotlinx.coroutines.delay

internal suspend fun delayedScrollToEnd(activity: SwitchTabActivity2) {
    delay(100L)
    if (!activity.isFinishing && !activity.isDestroyed) {
        @Suppress("UNUSED_VARIABLE")
        val i = SwitchTabActivity2.TAB_INDEX_NONE
        val recyclerView = activity.binding.rvTabs
        // canScrollVertically(1) checks whether there is still room further down.
        if (recyclerView.canScrollVertically(1)) {
            activity.isBusy = true
            val transitionConfig = activity.transitionConfig
            if (transitionConfig != null) {
                // With no adapter the count falls back to 1, so the target is position 0.
                val itemCount = recyclerView.getAdapter()?.itemCount ?: 1
                transitionConfig.setTargetPosition(itemCount - 1)
            }
            val layoutManager = recyclerView.getLayoutManager()
            if (layoutManager != null) {
                layoutManager.startSmoothScroll(activity.transitionConfig)
            }
            activity.pendingPosition = (recyclerView.getAdapter()?.itemCount ?: 1) - 1
        } else {
            val isShowingIncognito = activity.isShowingIncognito
            if (isShowingIncognito != activity.isIncognito) {
                TabManager.nextTabId
                TabManager.setIncognito(isShowingIncognito)
            }
            TabManager.nextTabId
            val position = activity.pendingPosition
            TabManager.addHomeTab(position, "about:blank")
            activity.finishAfterTransition()
        }
    }
}
