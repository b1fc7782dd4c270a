/*
 * Finishes the insert ad screen if its ad is still not shown after five seconds.
 */
package app.ads4

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.analytics.PlacementRef
import app.event.EventBus
import com.ixvoro.quick.browser.ad.InsertAdActivity

class InsertAdTimeoutTask(private val activity: InsertAdActivity) {
    // 5秒后超时自动关闭广告
    suspend fun run() {
        delay(5 * 1000L)
        if (!activity.isAdShown) {
            AdManager.insertShowing = false
            AdManager.insertShowing = false
            // A separate main-scope coroutine waits 150 ms, then posts the activity's placement
            // and updates the show count, so this runs after finish is called.
            MainScope().launch {
                delay(150L)
                EventBus.get(PlacementRef::class.java.name).post(PlacementRef(activity.placement))
                AdManager.handleShowCount()
            }
            activity.finish()
        }
    }
}
