package scheduler

import android.os.Handler
import android.os.Looper
import app.util3.AppHelper

/**
 * After a dataSync foreground service timed out (the "wthtyhyuwsxdsd" flag) on API 35 and later,
 * AppHelper schedules the foreground service's start instead of binding it at once: the bind
 * runs later on the main thread. Written from its caller, which names the work ("service").
 */
object ServiceScheduler {
    @JvmStatic
    fun schedule(name: String) {
        Handler(Looper.getMainLooper()).post { AppHelper.bindForegroundService(null) }
    }
}
