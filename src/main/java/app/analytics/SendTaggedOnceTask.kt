package app.analytics

import app.clock.AppClock

class SendTaggedOnceTask(
    private val eventId: String,
    private val tag: String,
    private val callback: Function0<Unit>?,
) {

    suspend fun run() {
        val blocked = EventTracker.blockedEvents
        // Like the untagged send, but the tag also goes into the payload; blocked ids save nothing
        // and skip the callback.
        if (blocked.contains(eventId)) {
            return
        } else {
            val payload = com.google.gson.p_2()
            try {
                payload.b("o1cy", "qcig")
                payload.b("ubkd", eventId)
                val ts = AppClock.now()
                payload.a(ts, "timestamp")
                payload.b("jpaw", tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            EventTracker.saveEventToDb(payload, callback)
        }
    }
}
