package J4

import app.download.task.DownloadStarter2
import app.analytics.MediaUpdatedEvent
import app.event.EventBus
import app.network.HttpClient
import app.util.MediaItem
import app.util.StringUtils
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Merges an array of videos into one download. Each new item is resolved, typed and registered,
 * and the first kept item carries them all as segments. An empty pageUrl returns before any
 * parsing.
 */
internal suspend fun parseVideoList(jsonArray: String, pageUrl: String) {
    val seenUrls = CounterHolder.seenUrls
    if (StringUtils.isEmptyText(pageUrl)) return
    try {
        val array = JSONArray(jsonArray)
        val segments = ArrayList<MediaItem>()
        // The first resolved URL identifies the whole list
        var mergedUrl: String? = null
        val count = array.length()
        var i = 0
        while (i < count) {
            val item = array[i] as JSONObject
            val videoUrl = item.getString("video_url")
            if (videoUrl != null && videoUrl !in DownloadRegistry.videoCache) {
                val response = HttpClient.resolve(videoUrl)
                val resolvedUrl = response.finalUrl
                val headers = response.headers
                // Checked again after resolving, since a new URL can redirect to one already
                // cached.
                if (resolvedUrl !in DownloadRegistry.videoCache) {
                    if (mergedUrl == null) mergedUrl = resolvedUrl
                    val contentType = headers["Content-Type"].toString()
                    val type = DownloadStarter2.resolveType(resolvedUrl, contentType)
                    if (type != null) {
                        val mediaItem = MediaItem().apply {
                            // Only the first Content-Length value is used. A non-numeric value
                            // leaves size unset without dropping the item.
                            if (headers.containsKey("Content-Length")) {
                                val vals = headers["Content-Length"]!!
                                if (vals.size > 0) try {
                                    size = vals[0].toLong()
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }
                            }
                            url = resolvedUrl
                            id = UUID.randomUUID().toString()
                            title = item.getString("video_title")
                            thumbnail = item.getString("image_url")
                            source = pageUrl
                            this.type = type
                        }
                        mediaItem.thumbnail?.let {
                            DownloadStarter2.thumbnailCache[resolvedUrl] = it
                        }
                        // A non-numeric height throws, and the outer catch then abandons the whole
                        // list.
                        mediaItem.height = item.getString("height").toInt()
                        DownloadRegistry.registerItem(mediaItem, mediaItem.title, 4)
                        segments.add(mediaItem)
                    }
                }
            }
            i++
        }
        if (mergedUrl == null) return
        if (mergedUrl in DownloadRegistry.videoCache) return
        // The first resolved URL is resolved once more, and the download starts from that final
        // URL.
        val finalUrl = HttpClient.resolve(mergedUrl).finalUrl ?: return
        // The first item holds the list including itself. With items a, b and c, a.segments is [a,
        // b, c].
        segments[0].segments = segments
        if (DownloadStarter2.startDownload(segments[0], finalUrl, pageUrl)) {
            // Unlike the item registration above, the page mapping is stored only after the
            // download starts.
            DownloadRegistry.pageUrls[finalUrl] = pageUrl
            EventBus.channelFor(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: Exception) { e.printStackTrace() }
}
