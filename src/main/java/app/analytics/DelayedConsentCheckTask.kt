/*
 * Waits three seconds, then decides whether reporting may start, and if it may, launches a flush
 * of pending reports on the app scope. When EventTracker.isReporting is already true at that
 * point, nothing is changed.
 */
package app.analytics

import app.adid.AdIdManager
import app.launch.AppScope
import app.launch.DeepLinkManager
import app.start.LazyValueFactory
import app.util2.AppContextHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedConsentCheckTask(
    private val callback: Function0<Unit>?,
) {

    suspend fun run() {
        delay(3000L)
        // The checks run in a fixed order: ad id present, network validated, registration
        // confirmed. The first check that fails leaves isReporting false.
        if (!EventTracker.isReporting) {
            if (AdIdManager.getAppDud(AppContextHolder.appContext()) == null) {
                EventTracker.isReporting = false
            } else if (!DeepLinkManager.isNetworkValidated(AppContextHolder.appContext())) {
                EventTracker.isReporting = false
            } else if (EventTracker.isRegistered != true) {
                EventTracker.isReporting = false
                val processor = LazyValueFactory(11)
                EventTracker.postBatch(com.google.gson.JsonArray(), ResultForwarder(0, processor))
            } else {
                // The flag is set before the launch, so a later run that reaches the check above
                // finds it true and does nothing.
                EventTracker.isReporting = true
                AppScope.appScope.launch {
                    FlushPendingReportsTask(callback).run()
                }
            }
        }
    }
}
