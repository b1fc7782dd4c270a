/*
 * Hands a prebuilt payload and an optional callback straight to EventTracker.saveEventToDb.
 */
package app.analytics

class SendPayloadTask(
    private val payload: com.google.gson.JsonObject,
    private val callback: Function0<Unit>?,
) {

    suspend fun run() {
        EventTracker.saveEventToDb(payload, callback)
    }
}
