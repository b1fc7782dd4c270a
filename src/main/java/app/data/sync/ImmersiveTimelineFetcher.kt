/*
 * Parses a JSON string into an XHRResourceModel, walks data, immersiveMedia and timeline down to
 * the instructions list, and passes that list with the location href to
 * TweetChecker.processInstructions.
 */
package app.data.sync

import com.google.gson.Gson

object ImmersiveTimelineFetcher {
    suspend fun fetch(url: String) {
        val gson = Gson()
        val entry = gson.fromJson(url, ImmersiveResponseType())
        val bodyData = entry.response.content as? Map<*, *> ?: return
        val originalUrl = entry.location.href

        // If any level is missing or is not a map, the safe casts give null and the return below
        // skips processing.
        val highestBirdBlock1 = (bodyData["data"] as? Map<*, *>)
            ?.get("immersiveMedia") as? Map<*, *>
        val lowestBirdBlock = highestBirdBlock1?.get("timeline") as? Map<*, *>

        val instructions = lowestBirdBlock?.get("instructions")
                as? List<*> ?: return
        TweetChecker.processInstructions(originalUrl, instructions)
    }
}
