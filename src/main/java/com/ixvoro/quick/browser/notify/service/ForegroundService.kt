package com.ixvoro.quick.browser.notify.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import app.download.task.ForegroundCompat
import app.launch.AppScope
import app.monitor.ServiceCheckTask
import kotlinx.coroutines.launch
import notification.NotifyHelper
import notification.NotifyHelper2.STAY_NOTIFY_ID

/**
 * The app's foreground service, bound at start-up (AppHelper.bindForegroundService): it holds the
 * toolbar notification (NotifyHelper, STAY_NOTIFY_ID) as its foreground notification, and its
 * start has the push dispatcher post the push that is due (ServiceCheckTask, the service's check,
 * which nothing else starts). Written from its callers.
 */
class ForegroundService : Service() {

    companion object {
        @JvmStatic
        var isRunning = false
    }

    override fun onCreate() {
        super.onCreate()
        isRunning = true
        // Null inside the 24 hours after the user closed the toolbar notification.
        NotifyHelper.buildNotificationAsync { notification ->
            if (notification != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ForegroundCompat.startForegroundCompat(this, STAY_NOTIFY_ID, notification)
                } else {
                    startForeground(STAY_NOTIFY_ID, notification)
                }
            }
        }
        AppScope.appScope.launch { ServiceCheckTask.run() }
    }

    override fun onBind(intent: Intent?): IBinder = Binder()

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }
}
