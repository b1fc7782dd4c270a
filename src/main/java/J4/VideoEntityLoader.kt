/*
 * Turns a JSON payload holding a videoEntity and an hls object into a MediaItem and hands it to
 * DownloadStarter2. The stream URL is fetched to get the final URL and content type, and the
 * extension is derived from these. An m3u8 type also has its playlist parsed into variants before
 * the start. Any exception is printed and swallowed, so a malformed payload produces no download
 * and no error for the caller.
 */
package J4

import app.analytics.MediaUpdatedEvent
import app.download.task.DownloadStarter2
import app.download.task.CacheRefreshJob
import app.event.EventBus
import app.launch.extractLastSegment
import app.network.HttpClient
import app.media.MediaItem
import app.core.JsonUtils
import java.util.UUID
import org.json.JSONObject

internal suspend fun loadVideoEntity(json: String, pageUrl: String) {
    try {
        val jsonObject = JSONObject(json)
        val videoEntity = jsonObject.getJSONObject("videoEntity")
        // A missing or non-object hls value ends the load quietly.
        val hlsRaw = JsonUtils.findValue("hls", jsonObject)
        val hls = hlsRaw as? JSONObject ?: return
        // Prefer the H.264 stream, fall back to AV1
        val stream = when {
            hls.has("h264") -> hls.getJSONObject("h264")
            hls.has("av1") -> hls.getJSONObject("av1")
            else -> return
        }
        val videoUrl = stream.getString("url")
        // URLs already in videoCache are skipped before any network request is made.
        if (DownloadRegistry.videoCache.containsKey(videoUrl)) return

        val response = HttpClient.fetchResponse(videoUrl)
        val resolvedUrl = response.url
        val contentType = response.headers["Content-Type"].toString()
        val type = DownloadStarter2.detectExtension(resolvedUrl, contentType) ?: return

        val mediaItem = MediaItem().apply {
            url = resolvedUrl
            id = UUID.randomUUID().toString()
            thumbnailUrl = videoEntity.getString("thumbBig")
            title = videoEntity.getString("title")
            mimeType = type
            this.pageUrl = pageUrl
        }
        // The thumbnail is keyed by the resolved URL, the same key used for pageUrls below.
        mediaItem.thumbnailUrl?.let { DownloadStarter2.thumbnails[resolvedUrl] = it }

        DownloadRegistry.setFileName(mediaItem, mediaItem.title)
        DownloadRegistry.pageUrls[resolvedUrl] = pageUrl

        if (mediaItem.mimeType == "m3u8") {
            val saveTitle: String = mediaItem.path ?: extractLastSegment(resolvedUrl)
            mediaItem.variants = CacheRefreshJob.parseM3u8Tasks(resolvedUrl, saveTitle, false)
        }

        if (DownloadStarter2.start(mediaItem, resolvedUrl, pageUrl)) {
            EventBus.channelFor(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: Exception) { e.printStackTrace() }
}
