/*
 * Turns a JSON playlist description into one download whose variants are its uncached sources.
 * Each source's file URL is followed through redirects, its Content-Length gives the size, and its
 * label gives the height; sources whose original or resolved URL is already in the video cache are
 * skipped. The first newly resolved source becomes the main item, its URL is resolved once more,
 * and only if DownloadStarter2.start accepts it are the page URL, an empty metadata entry and a
 * MediaUpdatedEvent recorded. Any failure is printed and aborts the whole parse.
 */
package J4

import app.analytics.MediaUpdatedEvent
import app.download.task.DownloadStarter2
import app.event.EventBus
import app.media.MediaItem
import app.network.HttpClient
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

suspend fun parsePlaylist(
    pageUrl: String,
    jsonData: String
) {
    if (pageUrl.isEmpty()) return
    try {
        val json = JSONObject(jsonData)
        // Missing title or thumbnail_url throws here and ends the parse before any network
        // request.
        val videoTitle = json.getString("title")
        val thumbnailUrl = json.getString("thumbnail_url")
        if (!json.has("playlist")) return
        // The playlist value is read as text and parsed as its own JSON document.
        val playlist = JSONObject(json.getString("playlist"))
        val sources = playlist.getJSONArray("sources")
        val sourceItems: ArrayList<MediaItem> = ArrayList()
        var primaryVideoUrl: String? = null
        repeat(sources.length()) { index ->
            val videoObj = sources[index] as JSONObject
            val filePath = videoObj.getString("file")
            // A cached source is skipped before any network request is made for it.
            if (filePath != null && !DownloadRegistry.videoCache.containsKey(filePath)) {
                val urlResponse =
                    HttpClient.fetchFollowingRedirects(0, filePath, HashMap<String, String>())
                val resolvedUrl = urlResponse.url
                val headers = urlResponse.headers
                // The resolved URL is checked too, since two file paths can redirect to one cached
                // video.
                if (!DownloadRegistry.videoCache.containsKey(resolvedUrl)) {
                    // Only the first uncached source becomes primary, and it is also the first
                    // added to sourceItems.
                    if (primaryVideoUrl == null) primaryVideoUrl = resolvedUrl
                    val format = videoObj.getString("type")
                    val mediaItem = MediaItem().apply {
                        // Only the first Content-Length value is used; a non-numeric one is
                        // printed and size stays unset.
                        if (headers.containsKey("Content-Length")) {
                            headers["Content-Length"]!!.let { lengthList ->
                                if (lengthList.size > 0) {
                                    try {
                                        size = lengthList[0].toLong()
                                    } catch (e: NumberFormatException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                    val mediaId = UUID.randomUUID().toString()
                    mediaItem.apply {
                        url = resolvedUrl
                        title = videoTitle
                        this.thumbnailUrl = thumbnailUrl
                        this.pageUrl = pageUrl
                        id = mediaId
                        mimeType = format
                        thumbnailUrl?.let { DownloadStarter2.thumbnails[resolvedUrl] = it }
                        // The label must be a plain integer: "720" gives 720, while "720p" throws
                        // and aborts the parse with nothing started.
                        height = videoObj.getString("label").toInt()
                        DownloadRegistry.setFileName(mediaItem, title, format)
                        sourceItems.add(this)
                    }
                }
            }
        }
        // If every source was already cached, no primary exists and nothing is started.
        val finalUrl = primaryVideoUrl ?: return
        if (DownloadRegistry.videoCache.containsKey(finalUrl)) return
        // The primary URL, already resolved once, is resolved again; a null URL ends the parse.
        val resolvedUrl =
            HttpClient.fetchFollowingRedirects(0, finalUrl, HashMap<String, String>()).url ?: return
        // sourceItems[0] is the item for primaryVideoUrl, so the main item lists itself among its
        // variants.
        val mainItem = sourceItems[0]
        mainItem.variants = sourceItems
        if (DownloadStarter2.start(mainItem, resolvedUrl, pageUrl)) {
            DownloadRegistry.pageUrls[resolvedUrl] = pageUrl
            // An empty JSON object is stored so the URL has a metadata entry.
            DownloadRegistry.metadataJson[resolvedUrl] = "{}"
            val eventBus = EventBus.channel(MediaUpdatedEvent::class.java.name)
            eventBus.post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
