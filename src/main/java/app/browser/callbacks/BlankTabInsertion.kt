/*
 * Adds a blank tab from the switcher: it marks the activity as closing, appends a placeholder card
 * (id -5, new-tab title) and animates it in. It then leaves incognito mode if needed, opens
 * about:blank at index 0 and finishes.
 */
package app.browser.callbacks

import app.screenshot.ShotEntry
import com.ixvoro.quick.browser.R
import app.screenshot.TabManager
import kotlinx.coroutines.delay

internal suspend fun blankTabInsertion(activity: SwitchTabActivity2) {
    activity.isClosing = true
    delay(200L)
    val list = activity.tabList
    // This stays 0 when there is no list, so position 0 is the one notified.
    var insertedAt = 0
    if (list != null) {
        val string = activity.getString(R.string.new_tab)
        list.add(ShotEntry(-5, string))
        insertedAt = list.size - 1
    }
    val recyclerViewAdapter = activity.binding.rvTabs.getAdapter()
    if (recyclerViewAdapter != null) {
        recyclerViewAdapter.notifyItemInserted(insertedAt)
    }
    delay(300L)
    if (activity.isIncognito) {
        TabManager.nextTabId
        TabManager.setIncognito(false)
    }
    TabManager.nextTabId
    TabManager.addHomeTab(0, "about:blank")
    activity.finishAfterTransition()
}
