/*
 * Collects a JSON array of video entries into one download whose first item carries all the kept
 * entries as variants. Each entry's video_url is fetched to resolve redirects and read headers.
 * Entries that are already cached, before or after resolving, or that have no detectable extension
 * are skipped. The first resolved URL is resolved once more to get the key under which the
 * download starts and its page URL is recorded.
 */
package J4

import app.download.task.DownloadStarter2
import app.analytics.MediaUpdatedEvent
import app.event.EventBus
import app.network.HttpClient
import app.media.MediaItem
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun parseVideoList(jsonArray: String, pageUrl: String) {
    // An empty page URL ends the parse before any parsing or network work.
    if (pageUrl.isEmpty()) return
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
            if (videoUrl != null && !DownloadRegistry.videoCache.containsKey(videoUrl)) {
                val response = HttpClient.fetchResponse(videoUrl)
                val resolvedUrl = response.url
                val headers = response.headers
                if (!DownloadRegistry.videoCache.containsKey(resolvedUrl)) {
                    // mergedUrl comes from the first uncached entry even when its type is then
                    // rejected, so it can differ from the URL of segments[0].
                    if (mergedUrl == null) mergedUrl = resolvedUrl
                    val contentType = headers["Content-Type"].toString()
                    val type = DownloadStarter2.detectExtension(resolvedUrl, contentType)
                    if (type != null) {
                        val mediaItem = MediaItem().apply {
                            if (headers.containsKey("Content-Length")) {
                                val vals = headers["Content-Length"]!!
                                // Only the first Content-Length value is used; a non-numeric one
                                // leaves size unset, and the entry is still kept.
                                if (vals.size > 0) try {
                                    size = vals[0].toLong()
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }
                            }
                            url = resolvedUrl
                            id = UUID.randomUUID().toString()
                            title = item.getString("video_title")
                            thumbnailUrl = item.getString("image_url")
                            this.pageUrl = pageUrl
                            mimeType = type
                        }
                        mediaItem.thumbnailUrl?.let {
                            DownloadStarter2.thumbnails[resolvedUrl] = it
                        }
                        // height must be a numeric string; otherwise toInt throws and the catch
                        // below drops the whole list.
                        mediaItem.height = item.getString("height").toInt()
                        DownloadRegistry.setFileName(mediaItem, mediaItem.title)
                        segments.add(mediaItem)
                    }
                }
            }
            i++
        }
        if (mergedUrl == null) return
        if (DownloadRegistry.videoCache.containsKey(mergedUrl)) return
        // A null final URL ends the parse without starting anything.
        val finalUrl = HttpClient.fetchResponse(mergedUrl).url ?: return
        // The first item holds the list including itself. With items a, b and c, a.variants is [a,
        // b, c].
        segments[0].variants = segments
        if (DownloadStarter2.start(segments[0], finalUrl, pageUrl)) {
            DownloadRegistry.pageUrls[finalUrl] = pageUrl
            EventBus.channelFor(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: Exception) { e.printStackTrace() }
}
