/*
 * Parses a JSON string into an XHRResourceModel and walks data, user, result, timeline_v2 and
 * timeline to reach the instructions list. That list goes with the location href to
 * TweetChecker.processInstructions, the same hand-off the immersive fetcher uses.
 */
package app.data.sync

import com.google.gson.Gson

object UserTimelineFetcher {
    suspend fun fetch(url: String) {
        val gson = Gson()
        val entry = gson.fromJson(url, UserTimelineResponseType())
        val bodyData = entry.response.content as? Map<*, *> ?: return
        val originalUrl = entry.location.href

        val highestBirdBlock1 = (bodyData["data"] as? Map<*, *>)
            ?.get("user") as? Map<*, *>
        val highestBirdBlock = highestBirdBlock1?.get("result") as? Map<*, *>
        // Handle timeline_v2
        val lowestBirdBlock = (highestBirdBlock?.get("timeline_v2") as? Map<*, *>)?.get("timeline") as? Map<*, *>

        // If any level is absent or has an unexpected type, the chain yields null and this returns
        // without processing.
        val instructions = lowestBirdBlock?.get("instructions") as? List<*> ?: return
        TweetChecker.processInstructions(originalUrl, instructions)
    }
}
