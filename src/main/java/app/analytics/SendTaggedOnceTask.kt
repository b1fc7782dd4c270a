/*
 * Saves a "qcig" event with eventId, a timestamp and the tag under "jpaw". If eventId is in
 * EventTracker.blockedEvents, it returns without saving or passing the callback on.
 */
package app.analytics

import app.clock.AppClock

class SendTaggedOnceTask(
    private val eventId: String,
    private val tag: String,
    private val callback: Function0<Unit>?,
) {

    suspend fun run() {
        val blocked = EventTracker.blockedEvents
        if (blocked.contains(eventId)) {
            return
        } else {
            val payload = com.google.gson.JsonObject()
            try {
                payload.addProperty("o1cy", "qcig")
                payload.addProperty("ubkd", eventId)
                val ts = AppClock.now()
                payload.addProperty("timestamp", ts)
                payload.addProperty("jpaw", tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The save sits outside the try, so a payload that failed part-way through building is
            // still saved.
            EventTracker.saveEventToDb(payload, callback)
        }
    }
}
