/*
 * Turns one captured XHR JSON payload into started media downloads. It reads only the first entry
 * of response.content["items"] and takes up to 50 caption characters as a base filename. It then
 * builds a reference list from the page href plus the post code. Each carousel entry, or else the
 * single item, goes to DownloadRegistry.parseVideoInfo, and each result is started with
 * DownloadStarter2.start. After a successful start, the media id maps to the href in pageUrls, and
 * a MediaUpdatedEvent for that href is posted on the EventBus.
 */
package app.data.sync

import app.analytics.MediaUpdatedEvent
import J4.DownloadRegistry
import app.download.task.DownloadStarter2
import app.event.EventBus
import app.media.MediaItem
import com.google.gson.Gson

suspend fun parseXhrResource(json: String) {
    val gson = Gson()

    // Deserialize the captured XHR resource
    val model = gson.fromJson(json, XHRResourceTypeTokenCopy())

    // Returns quietly when the response body is not a JSON object, such as a list or null.
    val content = model.response.content as? Map<*, *> ?: return
    val href = model.location.href

    val items = content["items"] as? List<*>
    // If items is missing or empty, firstItem is null, and every lookup that follows also yields
    // null.
    val firstItem = items?.firstOrNull() as? Map<*, *>

    val code = firstItem?.get("code") as? String
    val pk = firstItem?.get("pk") as? String

    val caption = firstItem?.get("caption") as? Map<*, *>
    val rawCaptionText = caption?.get("text") as? String
    // A 120-character caption becomes its first 50 characters, and a missing caption leaves
    // baseFilename null.
    val baseFilename = rawCaptionText?.take(50)

    val postRefs = ArrayList<String?>()
    postRefs += href
    // With href h and code "abc", postRefs is [h, "abc"]. An empty or missing code adds nothing.
    code?.takeIf { str -> str.isNotEmpty() }?.let { postRefs += it }

    // ==========  DOWNLOAD LOGIC ==========
    val carousel = firstItem?.get("carousel_media") as? List<*>
    // Each carousel entry becomes its own download, named with a suffix from its position (_1, _2,
    // and so on), or an empty name when there is no caption.
    if (carousel != null) {
        val mediaList = mutableListOf<MediaItem>()
        for ((index, sub) in carousel.withIndex()) {
            // Unlike the as? casts above, this cast throws if an entry is not a JSON object.
            val itemMap = sub as Map<*, *>
            val hasVideoVersions = itemMap["video_versions"] is List<*>
            // Entries that parseVideoInfo rejects are skipped, but the index still advances, so
            // names can skip numbers, as in _1, _3.
            val media = DownloadRegistry.parseVideoInfo(
                href,
                if (baseFilename != null) "${baseFilename}_${index + 1}" else "",
                postRefs,
                itemMap.toMutableMap()
            ) ?: continue
            mediaList += media
            // Throws if the parsed media has no id.
            val id = media.id!!
            // A download that cannot be started ends the batch without notifying
            if (!DownloadStarter2.start(media, id, href)) {
                return
            }
            // Written only after a successful start, so pageUrls records only started downloads.
            DownloadRegistry.pageUrls[id] = href
        }
        // Posted once per carousel after the loop, even when the carousel is empty or every entry
        // was skipped.
        EventBus.getBus(MediaUpdatedEvent::class.java.name)
            .post(MediaUpdatedEvent(href, null))
    } else {
        // For a single post, firstItem itself is the media map; a null firstItem passes null.
        val media = DownloadRegistry.parseVideoInfo(
            href,
            baseFilename ?: "",
            postRefs,
            firstItem?.toMutableMap()
        ) ?: return
        val id = media.id!!
        // Here a failed start only skips the pageUrls entry and the event. The carousel branch
        // instead stops the whole batch.
        if (DownloadStarter2.start(media, id, href)) {
            DownloadRegistry.pageUrls[id] = href
            EventBus.getBus(MediaUpdatedEvent::class.java.name)
                .post(MediaUpdatedEvent(href, null))
        }
    }
}
