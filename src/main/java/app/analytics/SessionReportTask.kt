/*
 * Builds and saves one "session" event with no callback. The event holds the control code, the
 * start and end values as strings with "_n2" appended, and each duration only when it is positive.
 * It also holds a nonce from EventTracker.randomNonce and a timestamp. Because the class
 * implements suspend (CoroutineScope) -> Unit, an instance can be passed directly as a coroutine
 * body, and invoke just calls run().
 */
package app.analytics

import app.clock.AppClock
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SessionReportTask(
    private val controlCode: Int,
    private val sessionStart: Long,
    private val sessionEnd: Long,
    private val firstDuration: Long,
    private val secondDuration: Long,
) : suspend (CoroutineScope) -> Unit {

    /** The form the session coroutines launch it in (the continuation is the launch's own). */
    constructor(controlCode: Int, sessionStart: Long, sessionEnd: Long, firstDuration: Long, secondDuration: Long, continuation: Continuation<*>?) :
        this(controlCode, sessionStart, sessionEnd, firstDuration, secondDuration)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val data = com.google.gson.JsonObject()
        try {
            data.addProperty("o1cy", "session")
            data.addProperty("gctl", controlCode)
            // The suffix turns the number into a string, so a sessionStart of 42 is stored as
            // "42_n2".
            data.addProperty("j5r9", sessionStart.toString() + "_n2")
            data.addProperty("tlp4", sessionEnd.toString() + "_n2")
            // Zero or negative durations are left out, so each duration key is present only when
            // its value is above zero.
            if (firstDuration > 0) {
                data.addProperty("zo87", firstDuration)
            }
            if (secondDuration > 0) {
                data.addProperty("yy36", secondDuration)
            }

            val seed = EventTracker.randomNonce()
            data.addProperty("ftgb", seed)

            val ts = AppClock.now()
            data.addProperty("timestamp", ts)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The save runs outside the try, so a payload that failed part-way through building is
        // still saved.
        EventTracker.saveEventToDb(data, null)
    }
}
