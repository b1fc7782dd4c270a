/*
 * Builds a "bcdu" event holding the tag and a timestamp, copies every entry of extras in as a
 * string property, and saves it with no callback.
 */
package app.analytics

import app.clock.AppClock

class MapReportTask(
    private val tag: String,
    private val extras: Map<String, String>,
) {

    suspend fun run() {
        val data = com.google.gson.JsonObject()
        try {
            data.addProperty("o1cy", "bcdu")
            data.addProperty("ubkd", tag)
            val ts = AppClock.now()
            data.addProperty("timestamp", ts)
            // Extras are added last, so an extras key such as "timestamp" or "ubkd" replaces the
            // fixed value set above.
            for ((k, v) in extras) {
                data.addProperty(k, v)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        EventTracker.saveEventToDb(data, null)
    }
}
