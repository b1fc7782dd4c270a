/*
 * Saves a "qcig" event carrying eventId and a timestamp. If eventId is in
 * EventTracker.blockedEvents, it returns without saving, and the callback is not passed on.
 */
package app.analytics

import app.clock.AppClock

class SendOnceTask(
    private val eventId: String,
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
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The save sits outside the try, so it still runs if building the payload threw
            // part-way.
            EventTracker.saveEventToDb(payload, callback)
        }
    }
}
