/*
 * Starts a download for the first m3u8 URL found in a stream_data JSON block. The URL is fetched,
 * its resolved form and Content-Type pick the file format, and a MediaItem is built with the page
 * URL, title and thumbnail; for m3u8 items the playlist is parsed into variants before
 * DownloadStarter2.start is called. A MediaUpdatedEvent is posted only when start succeeds, while
 * cancellation is rethrown and every other failure is printed.
 */
package J4

import app.analytics.MediaUpdatedEvent
import app.download.task.DownloadStarter2
import app.download.task.CacheRefreshJob
import app.launch.extractLastSegment
import app.event.EventBus
import app.media.MediaItem
import app.network.HttpClient
import org.json.JSONObject
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

suspend fun parseStreamData(
    streamJson: String,
    pageUrl: String,
) {
    try {
        val json = JSONObject(streamJson)
        val streamData = json.getJSONObject("stream_data")
        val contentUrl = streamData.getJSONArray("m3u8")
        // An empty m3u8 array means no stream, so nothing is fetched.
        if (contentUrl.length() <= 0) return
        // The first entry is both the cache key and the fetched URL; later entries are ignored.
        val streamKey = contentUrl[0].toString()
        if (DownloadRegistry.videoCache.containsKey(streamKey)) return
        val urlResponse = HttpClient.fetchResponse(streamKey)
        val resolvedUrl = urlResponse.url ?: return
        val headers = urlResponse.headers
        // A missing Content-Type becomes the text "null" rather than failing; a null format from
        // detectExtension ends the parse.
        val fileFormat = DownloadStarter2.detectExtension(resolvedUrl, headers["Content-Type"].toString()) ?: return
        val mediaItem = MediaItem().apply {
            url = resolvedUrl
            id = UUID.randomUUID().toString()
            title = json.getString("video_title")
            val thumbUrl = streamData.getString("thumbnail")
            thumbnailUrl = thumbUrl
            mimeType = fileFormat
            this.pageUrl = pageUrl
            thumbUrl?.let { DownloadStarter2.thumbnails[resolvedUrl] = it }
        }
        DownloadRegistry.setFileName(mediaItem, mediaItem.title)
        // The page URL is recorded before start, so it stays even if start returns false.
        DownloadRegistry.pageUrls[resolvedUrl] = pageUrl
        if (mediaItem.mimeType == "m3u8") {
            // Without a stored path, the last segment of the resolved URL is used as the playlist
            // name.
            val playlistUrlString = mediaItem.path ?: extractLastSegment(resolvedUrl)
            mediaItem.variants = CacheRefreshJob.parseM3u8Tasks(resolvedUrl, playlistUrlString, false)
        }
        if (DownloadStarter2.start(mediaItem, resolvedUrl, pageUrl)) {
            val eventBus = EventBus.channel(MediaUpdatedEvent::class.java.name)
            eventBus.post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not swallowed by the general catch below.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
