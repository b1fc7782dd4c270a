/*
 * Passes each minute-tick broadcast to TimeTickThrottle.triggerRefresh. The companion holds the
 * mutex, the throttle instance and the next-allowed time that every time-tick send shares.
 */
package app.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.sync.Mutex

class TimeTickReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Keeps time-tick sends from this receiver and from StartupChecker from overlapping.
         */
        val mutex = Mutex()
        val throttle = TimeTickThrottle()
        var lastTickTime = 0L
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        when (intent?.action) {
            Intent.ACTION_TIME_TICK -> {
                TimeTickThrottle.triggerRefresh(context)
            }
        }
    }
}
