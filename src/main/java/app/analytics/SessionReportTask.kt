package app.analytics

import app.clock.AppClock

/**
 * Zero or negative durations are left out of the payload instead of being sent as zero.
 */
class SessionReportTask(
    private val controlCode: Int,
    private val sessionStart: Long,
    private val sessionEnd: Long,
    private val firstDuration: Long,
    private val secondDuration: Long,
) {

    suspend fun run() {
        val data = com.google.gson.p_2()
        try {
            data.b("o1cy", "session")
            data.a(controlCode, "gctl")
            data.b("j5r9", sessionStart.toString() + "_n2")
            data.b("tlp4", sessionEnd.toString() + "_n2")
            if (firstDuration > 0) {
                data.a(firstDuration, "zo87")
            }
            if (secondDuration > 0) {
                data.a(secondDuration, "yy36")
            }

            val seed = EventTracker.randomNonce()
            data.b("ftgb", seed)

            val ts = AppClock.now()
            data.a(ts, "timestamp")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The payload is saved even when building it threw, so partly filled data is still stored.
        EventTracker.saveEventToDb(data, null)
    }
}
