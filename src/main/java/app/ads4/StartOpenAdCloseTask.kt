/*
 * Five seconds on, force-closes a start open ad that is still showing and notifies the optional
 * listener.
 */
package app.ads4

import kotlinx.coroutines.delay
import app.adcallback.OpenAdCloseListener
import com.ixvoro.quick.browser.ad.StartOpenAdActivity

class StartOpenAdCloseTask(private val openListener: OpenAdCloseListener?) {
    // 5秒后强制关闭广告
    suspend fun run() {
        delay(5 * 1000L)
        // Skipped if the screen has already closed.
        if (StartOpenAdActivity.isShowing) {
            StartOpenAdActivity.isForceClosed = true
            openListener?.onAdClose()
        }
    }
}
