/*
 * Finishes the start open ad screen if its ad is still not shown after five seconds, and clears
 * the application's open-ad flag.
 */
package app.ads4

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.analytics.PlacementRef
import app.event.EventBus
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ad.StartOpenAdActivity

class StartOpenAdTimeoutTask(private val activity: StartOpenAdActivity) {
    // 5秒后广告仍未展示则关闭页面
    suspend fun run() {
        delay(5 * 1000L)
        if (!activity.isAdShown) {
            BaseApplication.isOpenAdShowing = false
            // After 200 ms on the main scope, posts a fixed open-ad placement reference, so it
            // follows the finish call.
            MainScope().launch {
                delay(200L)
                EventBus.get(PlacementRef::class.java.name).post(
                    PlacementRef("Ad_open")
                )
            }
            activity.finish()
        }
    }
}
