/*
 * Starts an HLS download straight from the videoTagSrc URL in a JSON payload, with no network
 * request to resolve it. The type is fixed to m3u8, so the playlist is always parsed into
 * variants. The source URL is the key for the thumbnail, the page URL and the start.
 */
package J4

import app.analytics.MediaUpdatedEvent
import app.download.task.DownloadStarter2
import app.download.task.CacheRefreshJob
import app.event.EventBus
import app.launch.extractLastSegment
import app.media.MediaItem
import java.util.UUID
import org.json.JSONObject

internal suspend fun loadVideoTag(json: String, pageUrl: String) {
    // An empty page URL returns before any parsing.
    if (pageUrl.isEmpty()) return
    try {
        val jsonObject = JSONObject(json)
        val tagSrc = jsonObject.getString("videoTagSrc") ?: return
        if (DownloadRegistry.videoCache.containsKey(tagSrc)) return

        val mediaItem = MediaItem().apply {
            url = tagSrc
            id = UUID.randomUUID().toString()
            // Newlines are removed and the ends trimmed, so "  My\nClip " becomes "MyClip".
            title = jsonObject.getString("title").replace("\n", "").trim()
            thumbnailUrl = jsonObject.getString("thumbnail")
            this.pageUrl = pageUrl
            mimeType = "m3u8"
        }
        mediaItem.thumbnailUrl?.let { DownloadStarter2.thumbnails[tagSrc] = it }

        DownloadRegistry.setFileName(mediaItem, mediaItem.title)

        val saveTitle: String = mediaItem.path ?: extractLastSegment(tagSrc)
        DownloadRegistry.pageUrls[tagSrc] = pageUrl
        mediaItem.variants = CacheRefreshJob.parseM3u8Tasks(tagSrc, saveTitle, false)

        if (DownloadStarter2.start(mediaItem, tagSrc, pageUrl)) {
            EventBus.channelFor(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: Exception) { e.printStackTrace() }
}
