/*
 * Waits 1 s, then asks NotifyHelper to refresh the notification.
 */
package app.browser.ui

import notification.NotifyHelper
import kotlinx.coroutines.delay

internal suspend fun pendingEvent() {
    delay(1000L)
    NotifyHelper.refreshNotification("tabweb handlePendingEvent")
}
