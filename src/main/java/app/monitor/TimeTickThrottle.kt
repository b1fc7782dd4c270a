/*
 * Limits time-tick notifications. triggerRefresh schedules a send only when the current time has
 * passed TimeTickReceiver.lastTickTime, and it moves that time 15 minutes ahead, or 2 minutes in
 * debug builds. runLocked performs the send under the shared mutex, so concurrent callers run one
 * at a time.
 */
package app.monitor

import android.content.Context
import app.launch.AppScope
import com.ixvoro.quick.browser.BaseApplication
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import notification.NotificationPayload
import notification.NotifyHelper2

class TimeTickThrottle {
    suspend fun runLocked(): Boolean {
        return TimeTickReceiver.mutex.withLock {
            NotificationPayload.sender.send(
                NotifyHelper2.TYPE_TIME_TICK,
                null,
                false
            )
        }
    }

    companion object {
        fun triggerRefresh(context: Context) {
            val cur = System.currentTimeMillis()
            // lastTickTime starts at 0, so the first tick always sends; a tick at minute 0 blocks
            // the ticks that follow until after minute 15.
            if (cur > TimeTickReceiver.lastTickTime) {
                TimeTickReceiver.lastTickTime =
                    System.currentTimeMillis() + (if (BaseApplication.isDebug) 2 * 60 * 1000 else 15 * 60 * 1000)
                AppScope.appScope.launch {
                    TimeTickReceiver.throttle.runLocked()
                }
            }
        }
    }
}
