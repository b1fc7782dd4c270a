/*
 * Suspends five seconds, then force-closes an insert ad that is still showing and notifies the
 * optional listener.
 */
package app.ads4

import kotlinx.coroutines.delay
import com.ixvoro.quick.browser.ad.InsertAdActivity

class InsertAdCloseTask(private val insertListener: AdCloseListener?) {
    // 5秒后强制关闭广告
    suspend fun run() {
        delay(5000L)
        // Nothing happens if the ad screen has already closed.
        if (InsertAdActivity.isShowing) {
            InsertAdActivity.isForceClosed = true
            AdManager.insertShowing = false
            insertListener?.onAdClose()
        }
    }
}
