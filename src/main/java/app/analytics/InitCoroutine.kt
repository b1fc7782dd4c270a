/*
 * Posts a signed JSON batch and runs callback whether it succeeds or fails.
 */
package app.analytics

import com.google.gson.JsonArray

suspend fun initCoroutine(json: JsonArray?, callback: () -> Unit) {
    EventTracker.postSignedRequest(json) { success, error ->
        callback()
    }
}
