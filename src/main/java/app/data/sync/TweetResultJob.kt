/*
 * Decodes a captured XHR record and follows its response content down data.tweetResult.result. It
 * passes that map and the page href to TweetChecker.check. If the content is not a map, it returns
 * early. A true result posts a MediaUpdatedEvent that carries the page URL in both fields.
 */
package app.data.sync

import app.analytics.MediaUpdatedEvent
import app.event.EventBus
import com.google.gson.Gson

suspend fun runTweetResultJob(json: String) {
    val gson = Gson()
    val model = gson.fromJson<XHRResourceModel<*>>(json, TweetWrapperTypeToken().type)
    val body = model.response.content as? Map<String, Any?> ?: return
    val pageUrl = model.location.href
    val data = body["data"] as? Map<String, Any?>
    val tweetResult = data?.get("tweetResult") as? Map<String, Any?>
    val result = tweetResult?.get("result") as? Map<String, Any?>
    val found = TweetChecker.check(pageUrl, result)
    if (found) EventBus.getChannel<MediaUpdatedEvent?>(
        MediaUpdatedEvent::class.java.name
    ).post(MediaUpdatedEvent(pageUrl, pageUrl))
}
