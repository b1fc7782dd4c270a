/*
 * Records at most one "launch" event every three hours, keyed on KEY_LAST_REPORT_LAUNCH, and saves
 * it with no callback.
 */
package app.analytics

import app.clock.AppClock
import app.launch.KeyValueStore

class LaunchReportTask {
    suspend fun run() {
        val lastReport = KeyValueStore.getLong("KEY_LAST_REPORT_LAUNCH", 0L)
        if (System.currentTimeMillis() - lastReport > 3600000 * 3) {
            // The time is stored before the save is attempted, so an exception while building the
            // event still holds off the next attempt for three hours.
            KeyValueStore.putValue(System.currentTimeMillis(), "KEY_LAST_REPORT_LAUNCH")
            val data = com.google.gson.JsonObject()
            try {
                data.addProperty("o1cy", "launch")
                val ts = AppClock.now()
                data.addProperty("timestamp", ts)
                EventTracker.saveEventToDb(data, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
