package app.ads4

import ad.H_2
import app.analytics.PlacementRef
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ad.StartOpenAdActivity

class StartOpenAdTimeoutTask(private val activity: StartOpenAdActivity) {
    // 5秒后广告仍未展示则关闭页面
    suspend fun run() {
        H_2.l(5 * 1000)
        if (!activity.isAdShown) {
            // Clears the app-wide open-ad flag before finishing, since the ad never appeared.
            BaseApplication.isOpenAdShowing = false
            H_2.y(H_2.d()) {
                H_2.l(200)
                // Open ads always report the fixed placement Ad_open.
                Z5.d_2.l(PlacementRef::class.java.name).e(
                    PlacementRef("Ad_open")
                )
            }
            activity.finish()
        }
    }
}
