/*
 * Waits 1.5 seconds, then calls AppHelper.startServiceWithAppContext.
 */
package app.start

import app.util3.AppHelper
import kotlinx.coroutines.delay

    suspend fun foregroundStartCoroutine() {
        delay(1500L)
        AppHelper.startServiceWithAppContext()
    }
