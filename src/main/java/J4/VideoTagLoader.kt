package J4

import app.analytics.MediaUpdatedEvent
import app.download.task.DownloadStarter2
import app.download.task.HlsDownloader
import app.event.EventBus
import app.launch.extractLastSegment
import app.util.MediaItem
import app.util.StringUtils
import java.util.UUID
import org.json.JSONObject

/**
 * The tag source is used as given, with no redirect resolution, and is always treated as an HLS
 * playlist.
 */
internal suspend fun loadVideoTag(json: String, pageUrl: String) {
    val seenUrls = CounterHolder.seenUrls
    if (StringUtils.isEmptyText(pageUrl)) return
    try {
        val jsonObject = JSONObject(json)
        val tagSrc = jsonObject.getString("videoTagSrc") ?: return
        if (tagSrc in DownloadRegistry.videoCache) return

        val mediaItem = MediaItem().apply {
            url = tagSrc
            id = UUID.randomUUID().toString()
            // Newlines are removed before trimming, so "  Clip\nOne " becomes "ClipOne".
            title = jsonObject.getString("title").replace("\n", "").trim()
            thumbnail = jsonObject.getString("thumbnail")
            source = pageUrl
            type = "m3u8"
        }
        mediaItem.thumbnail?.let { DownloadStarter2.thumbnailCache[tagSrc] = it }

        DownloadRegistry.registerItem(mediaItem, mediaItem.title, 4)

        val saveTitle: String = mediaItem.path ?: extractLastSegment(tagSrc)
        DownloadRegistry.pageUrls[tagSrc] = pageUrl
        // The playlist is always parsed, because the type is fixed to m3u8 above.
        mediaItem.segments = HlsDownloader.sharedHelper.parseM3u8Tasks(tagSrc, saveTitle, false)

        if (DownloadStarter2.startDownload(mediaItem, tagSrc, pageUrl)) {
            EventBus.channelFor(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: Exception) { e.printStackTrace() }
}
