/*
 * Suspends for a fixed delay, then calls NotifyHelper.refreshAndNotify once.
 */
package app.task

import kotlinx.coroutines.delay
import notification.NotifyHelper

internal class InitViewDelayTask(
) {
    suspend fun run() {
        delay(1234L)
        NotifyHelper.refreshAndNotify("TaskActivity-initView", true)
    }

}
