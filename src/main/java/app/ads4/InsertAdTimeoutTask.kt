package app.ads4

import ad.H_2
import app.analytics.PlacementRef
import com.ixvoro.quick.browser.ad.InsertAdActivity

class InsertAdTimeoutTask(private val activity: InsertAdActivity) {
    // 5秒后超时自动关闭广告
    suspend fun run() {
        H_2.l(5 * 1000)
        // Nothing happens once the ad has been shown.
        if (!activity.isAdShown) {
            AdManager.insertShowing = false
            AdManager.insertShowing = false
            H_2.y(H_2.d()) {
                H_2.l(150)
                // The report carries this activity's placement, read when the block runs.
                Z5.d_2.l(PlacementRef::class.java.name).e(PlacementRef(activity.placement))
                AdManager.handleShowCount()
            }
            activity.finish()
        }
    }
}
