/*
 * Waits 1234 ms, then refreshes and posts the notification under this screen's tag.
 */
package app.garbage

import kotlinx.coroutines.delay
import notification.NotifyHelper

suspend fun initViewCoroutine() {
    delay(1234L)
    NotifyHelper.refreshAndNotify("GarbageNextActivity-initView", true)
}
