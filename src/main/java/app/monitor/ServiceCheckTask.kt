/*
 * Tries the service notification types in order and stops at the first sendDefault that returns
 * true; TYPE_SERVICE_LAST is sent only after check, retry and fallback all return false.
 */
package app.monitor

import notification.NotificationPayload
import notification.NotifyHelper2

object ServiceCheckTask {
    suspend fun run() {
        val notificationSend = NotificationPayload.sender
        if (notificationSend.sendDefault(NotifyHelper2.TYPE_SERVICE_CHECK)) return
        if (notificationSend.sendDefault(NotifyHelper2.TYPE_SERVICE_RETRY)) return
        if (!notificationSend.sendDefault(NotifyHelper2.TYPE_SERVICE_FALLBACK)) {
            notificationSend.sendDefault(NotifyHelper2.TYPE_SERVICE_LAST)
        }
    }
}
