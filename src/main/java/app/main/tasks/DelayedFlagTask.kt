/*
 * Waits 2233 ms, then passes the flag to BillingDialogs.tryShowDialog with true.
 */
package app.main.tasks

import app.billing.BillingDialogs
import kotlinx.coroutines.delay

class DelayedFlagTask(private val flag: Boolean) {
    suspend fun run() {
        delay(2233L)
        BillingDialogs.tryShowDialog(flag, true)
    }
}
