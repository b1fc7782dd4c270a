/*
 * Acts when the tab list's scroll comes to rest (state 0, idle) and finishes the switcher in one
 * of two ways. If the activity is closing, it syncs incognito mode and selects the tab at
 * pendingPosition. If the activity is busy, which delayedScrollToEnd sets, it opens a blank home
 * tab instead.
 */
package app.browser.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.launch.KeyValueStore
import app.screenshot.TabManager

class TabScrollListener(private val activity: SwitchTabActivity2) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == 0) {
            if (activity.isClosing) {
                val isShowingIncognito = activity.isShowingIncognito
                if (isShowingIncognito != activity.isIncognito) {
                    TabManager.nextTabId
                    TabManager.setIncognito(isShowingIncognito)
                }
                val list = activity.displayOrder
                val size = list.size
                val pendingPos = activity.pendingPosition
                // Positions past the end fall back to the last index: size 3 and pendingPos 5 give
                // 2. An empty list gives -1, which the check below skips, so nothing is selected
                // but the screen still finishes.
                val targetIndex = if (pendingPos < size) pendingPos else list.size - 1

                if (targetIndex >= 0 && targetIndex < list.size) {
                    TabManager.nextTabId
                    val displayOrder = activity.displayOrder
                    val tabId = displayOrder[targetIndex]
                    TabManager.selectTab(tabId, null)
                }
                activity.finishAfterTransition()
            } else if (activity.isBusy) {
                TabManager.nextTabId
                if (activity.isShowingIncognito != activity.isIncognito) {
                    val savedIndex = KeyValueStore.getInt("KEY_TAB_INDEX_SWITCH", 0)
                    // A stored -1 is treated as 0.
                    val tabIndex = if (savedIndex != -1) savedIndex else 0
                    TabManager.setIncognito(activity.isShowingIncognito)
                    TabManager.addHomeTab(tabIndex, "about:blank")
                } else {
                    TabManager.addHomeTab(TabManager.selectedIndex, "about:blank")
                }
                activity.finishAfterTransition()
            }
        }
    }
}
