/*
 * Records at most one "interact_launch" event per three hours. It compares the current time with
 * the last stored report time and stores the new time before building the event. It then saves a
 * timestamped event with a LazyValueFactory(14) callback.
 */
package app.analytics

import app.clock.AppClock
import app.launch.KeyValueStore
import app.start.LazyValueFactory

class InteractLaunchReportTask {
    suspend fun run() {
        val lastReport = KeyValueStore.getLong("KEY_LAST_REPORT_INTERACT_LAUNCH", 0L)
        // 3600000 * 3 ms is three hours. When no time is stored, the default of 0 lets the first
        // call through.
        if (System.currentTimeMillis() - lastReport > 3600000 * 3) {
            KeyValueStore.putValue(System.currentTimeMillis(), "KEY_LAST_REPORT_INTERACT_LAUNCH")
            val data = com.google.gson.JsonObject()
            try {
                data.addProperty("o1cy", "interact_launch")
                val ts = AppClock.now()
                data.addProperty("timestamp", ts)
                EventTracker.saveEventToDb(data, LazyValueFactory(14))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
