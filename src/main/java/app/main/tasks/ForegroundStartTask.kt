/*
 * Starts the app service after 1234 ms, then tries the default billing dialog 1222 ms later,
 * ignoring any failure.
 */
package app.main.tasks

import app.billing.BillingDialogs
import app.util3.AppHelper
import kotlinx.coroutines.delay

class ForegroundStartTask() {
    suspend fun run() {
        delay(1234L)
        AppHelper.startServiceWithAppContext()
        delay(1222L)
        try {BillingDialogs.tryShowDialogDefault(1, true)} catch (ignored: Throwable) { }
    }
}
