package app.ads4

import ad.H_2
import app.adcallback.OpenAdCloseListener
import com.ixvoro.quick.browser.ad.StartOpenAdActivity

class StartOpenAdCloseTask(private val openListener: OpenAdCloseListener?) {
    // 5秒后强制关闭广告
    suspend fun run() {
        H_2.l(5 * 1000)
        // Only an open ad still showing is marked force-closed and reported to the listener.
        if (StartOpenAdActivity.isShowing) {
            StartOpenAdActivity.isForceClosed = true
            openListener?.onAdClose()
        }
    }
}
