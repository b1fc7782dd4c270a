/*
 * Picks one stream from a JSON list of video encodings, resolves its final URL with an HTTP fetch
 * and registers it as an HLS media item for download. The chosen URL is checked against
 * DownloadRegistry.videoCache, then thumbnail and page URL are stored in shared maps keyed by the
 * resolved URL. Variants are parsed before DownloadStarter2.start, and an update event is posted
 * only when start returns true.
 */
package J4

import app.event.EventBus
import app.download.task.DownloadStarter2
import app.download.task.CacheRefreshJob
import app.analytics.MediaUpdatedEvent
import app.media.MediaItem
import app.network.HttpClient
import app.launch.extractLastSegment
import java.util.UUID
import org.json.JSONObject

suspend fun fetchVideo(body: String, pageUrl: String) {
    try {
        val json = JSONObject(body)
        val encodings = json.getJSONArray("data_encodings")
        if (encodings.length() <= 0) return

        var highestResolution = 0
        var finalUrl: String? = null

        // Prefer the "Auto" encoding, otherwise take the highest numeric quality
        for (i in 0 until encodings.length()) {
            val enc = encodings[i] as JSONObject
            val q = enc["quality"].toString()

            if (q == "Auto") {
                finalUrl = "https:" + enc["filename"]
                break
            }

            // A quality that is neither "Auto" nor an integer throws here, and the catch below
            // ends the whole fetch.
            val resolution = java.lang.Integer.parseInt(q)
            if (resolution > highestResolution) {
                highestResolution = resolution
                finalUrl = "https:" + enc["filename"]
            }
        }

        if (finalUrl == null) return

        val videoCache = DownloadRegistry.videoCache
        // Checked on the unresolved URL, before any network request is made.
        if (videoCache.containsKey(finalUrl)) return

        val httpClient = HttpClient
        val response = httpClient.fetchResponse(finalUrl)
        // From here on, the URL reported by the response replaces the chosen one; a null URL ends
        // the fetch.
        finalUrl = response.url ?: return

        val mediaItem = MediaItem()
        mediaItem.url = finalUrl
        mediaItem.id = UUID.randomUUID().toString()
        mediaItem.title = json.getString("video_title")

        var imageUrl = json.getString("image_url")
        imageUrl = "https://$imageUrl"
        mediaItem.thumbnailUrl = imageUrl

        mediaItem.mimeType = "m3u8"
        mediaItem.pageUrl = pageUrl

        if (imageUrl != null) {
            DownloadStarter2.thumbnails.put(finalUrl, imageUrl)
        }

        DownloadRegistry.setFileName(mediaItem, mediaItem.title)
        DownloadRegistry.pageUrls[finalUrl] = pageUrl

        var fileName = mediaItem.fileName
        if (mediaItem.mimeType == "m3u8") {
            // Falls back to the URL's last segment when setFileName left no name.
            fileName = if (fileName != null) fileName else extractLastSegment(finalUrl)
            mediaItem.variants = CacheRefreshJob.parseM3u8Tasks(finalUrl, fileName, false)
        }

        if (DownloadStarter2.start(mediaItem, finalUrl, pageUrl)) {
            EventBus.channel(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
