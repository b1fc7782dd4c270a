package app.analytics

import app.clock.AppClock

class SendOnceTask(
    private val eventId: String,
    private val callback: Function0<Unit>?,
) {

    suspend fun run() {
        val blocked = EventTracker.blockedEvents
        // Blocked ids are skipped entirely: nothing is saved and the callback never runs.
        if (blocked.contains(eventId)) {
            return
        } else {
            val payload = com.google.gson.p_2()
            try {
                payload.b("o1cy", "qcig")
                payload.b("ubkd", eventId)
                val ts = AppClock.now()
                payload.a(ts, "timestamp")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            EventTracker.saveEventToDb(payload, callback)
        }
    }
}
