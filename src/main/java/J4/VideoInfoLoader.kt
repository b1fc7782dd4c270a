/*
 * Builds a MediaItem from a JSON payload carrying an m3u8_video_url, a title and an image, and
 * starts its download. It takes the same path as loadVideoEntity: skip cached URLs, fetch to
 * resolve the final URL and content type, and derive the extension. It then records the thumbnail
 * and page URL under the resolved URL and expands HLS playlists. If the start succeeds, it posts a
 * MediaUpdatedEvent for the page.
 */
package J4

import android.text.Html
import app.analytics.MediaUpdatedEvent
import app.download.task.DownloadStarter2
import app.download.task.CacheRefreshJob
import app.event.EventBus
import app.launch.extractLastSegment
import app.network.HttpClient
import app.media.MediaItem
import java.util.UUID
import org.json.JSONObject

internal suspend fun loadVideoInfo(json: String, pageUrl: String) {
    try {
        val jsonObject = JSONObject(json)
        val videoUrl = jsonObject.getString("m3u8_video_url") ?: return
        // The cache check uses the URL from the payload, before redirects are resolved.
        if (DownloadRegistry.videoCache.containsKey(videoUrl)) return

        val response = HttpClient.fetchResponse(videoUrl)
        val resolvedUrl = response.url
        val contentType = response.headers["Content-Type"].toString()
        // An unrecognized extension ends the load before any item is created.
        val type = DownloadStarter2.detectExtension(resolvedUrl, contentType) ?: return

        val mediaItem = MediaItem().apply {
            url = resolvedUrl
            id = UUID.randomUUID().toString()
            // Decodes HTML entities in the title, for example "&amp;" becomes "&".
            title = Html.fromHtml(jsonObject.getString("video_title"), 0).toString()
            thumbnailUrl = jsonObject.getString("image_url")
            this.pageUrl = pageUrl
            mimeType = type
        }
        mediaItem.thumbnailUrl?.let { DownloadStarter2.thumbnails[resolvedUrl] = it }

        DownloadRegistry.setFileName(mediaItem, mediaItem.title)
        DownloadRegistry.pageUrls[resolvedUrl] = pageUrl

        // HLS playlists are expanded into their segment tasks before the download starts
        if (mediaItem.mimeType == "m3u8") {
            val saveTitle: String = mediaItem.path ?: extractLastSegment(resolvedUrl)
            mediaItem.variants = CacheRefreshJob.parseM3u8Tasks(resolvedUrl, saveTitle, false)
        }

        // Listeners are notified only when start reports success.
        if (DownloadStarter2.start(mediaItem, resolvedUrl, pageUrl)) {
            EventBus.channelFor(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: Exception) { e.printStackTrace() }
}
