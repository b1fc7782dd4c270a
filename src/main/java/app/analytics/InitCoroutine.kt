package app.analytics

import com.google.gson.l_2

suspend fun initCoroutine(json: l_2?, callback: () -> Unit) {
    // The callback runs whether the signed request succeeds or fails.
    EventTracker.postSignedRequest(json) { success, error ->
        callback()
    }
}
