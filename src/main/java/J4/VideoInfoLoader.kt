package J4

import android.text.Html
import app.analytics.MediaUpdatedEvent
import app.download.task.DownloadStarter2
import app.download.task.HlsDownloader
import app.event.EventBus
import app.launch.extractLastSegment
import app.network.HttpClient
import app.util.MediaItem
import java.util.UUID
import org.json.JSONObject

/**
 * Loads one video from JSON with m3u8_video_url, video_title and image_url. Any exception is
 * printed and swallowed, so the caller gets no failure signal.
 */
internal suspend fun loadVideoInfo(json: String, pageUrl: String) {
    try {
        val jsonObject = JSONObject(json)
        val videoUrl = jsonObject.getString("m3u8_video_url") ?: return
        // Checked against the unresolved URL, so no network request is made for a URL already
        // cached.
        if (videoUrl in DownloadRegistry.videoCache) return

        val response = HttpClient.resolve(videoUrl)
        val resolvedUrl = response.finalUrl
        val contentType = response.headers["Content-Type"].toString()
        // An unrecognised type stops here, before anything is registered.
        val type = DownloadStarter2.resolveType(resolvedUrl, contentType) ?: return

        val mediaItem = MediaItem().apply {
            url = resolvedUrl
            id = UUID.randomUUID().toString()
            // Decodes HTML entities in the title, for example "&amp;" becomes "&".
            title = Html.fromHtml(jsonObject.getString("video_title"), 0).toString()
            thumbnail = jsonObject.getString("image_url")
            source = pageUrl
            this.type = type
        }
        mediaItem.thumbnail?.let { DownloadStarter2.thumbnailCache[resolvedUrl] = it }

        // The item is registered even if startDownload later returns false.
        DownloadRegistry.registerItem(mediaItem, mediaItem.title, 4)
        DownloadRegistry.pageUrls[resolvedUrl] = pageUrl

        // HLS playlists are expanded into their segment tasks before the download starts
        if (mediaItem.type == "m3u8") {
            val saveTitle: String = mediaItem.path ?: extractLastSegment(resolvedUrl)
            mediaItem.segments = HlsDownloader.sharedHelper.parseM3u8Tasks(resolvedUrl, saveTitle, false)
        }

        // The update event is posted only when the download actually starts.
        if (DownloadStarter2.startDownload(mediaItem, resolvedUrl, pageUrl)) {
            EventBus.channelFor(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: Exception) { e.printStackTrace() }
}
