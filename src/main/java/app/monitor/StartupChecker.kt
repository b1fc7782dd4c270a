/*
 * Sends the startup notification, then the startup fallback if the first returns false; if both
 * return false, it runs the time-tick send under TimeTickReceiver.mutex through the shared
 * throttle.
 */
package app.monitor

import notification.NotificationPayload
import notification.NotifyHelper2

object StartupChecker {
    suspend fun run() {
        val notificationSend = NotificationPayload.sender
        if (notificationSend.send(
                NotifyHelper2.TYPE_STARTUP,
                null,
                false
            )
        ) {
            return
        }
        if (!notificationSend.send(
                NotifyHelper2.TYPE_STARTUP_FALLBACK,
                null,
                false
            )
        ) {
            TimeTickReceiver.throttle.runLocked()
        }
    }
}
