/*
 * Turns a page's JSON list of media definitions into one download request, choosing the definition
 * flagged as default quality as the main entry and the rest as selectable variants. Each
 * definition becomes a MediaItem; progressive (non-hls) ones get a blocking HTTP request for their
 * Content-Length, and their presence switches the parser to drop hls entries. After the loop, the
 * default definition's URL is fetched again, a fresh main MediaItem carries the variant list, and
 * only a successful DownloadStarter2.start records the page URL and posts a MediaUpdatedEvent. Any
 * JSON or network failure is printed and ends the parse with nothing started.
 */
package J4

import app.analytics.MediaUpdatedEvent
import app.download.task.DownloadStarter2
import app.launch.AppScope
import app.event.EventBus
import kotlinx.coroutines.launch
import app.media.MediaItem
import app.network.HttpClient
import org.json.JSONObject
import java.util.ArrayList
import java.util.UUID

suspend fun parseMediaDefinitions(
    pageUrl: String,
    definitionJson: String
) {
    // An empty page URL means there is nothing to attach results to, so no parsing or network work
    // happens.
    if (pageUrl.isEmpty()) return
    try {
        val json = JSONObject(definitionJson)
        val mediaArray = json.getJSONArray("media_definitions")
        val videoItems: ArrayList<MediaItem> = ArrayList()
        var mainUrl: String? = null
        var mainFormat: String? = null
        var hasProgressive = false
        // An empty definition array returns early, so no main item is built.
        if (mediaArray.length() <= 0) return
        repeat(mediaArray.length()) { index ->
            val defObj = mediaArray[index] as JSONObject
            // A missing or non-boolean defaultQuality key counts as false; if several definitions
            // are flagged, the last one wins mainUrl and mainFormat.
            var isDefault = false
            try {
                isDefault = defObj.getBoolean("defaultQuality")
            } catch (_: Exception) {}
            if (isDefault) {
                mainUrl = defObj.getString("videoUrl")
            }

            val videoUrl = defObj.getString("videoUrl")
            val format = defObj.getString("format")
            if (isDefault) {
                mainFormat = format
            }
            val mediaItem = MediaItem().apply {
                url = videoUrl
                id = UUID.randomUUID().toString()
                title = json.getString("video_title")
                val thumbUrl = json.optString("image_url", null)
                thumbnailUrl = thumbUrl
                // Thumbnails are keyed by the definition's own video URL so each variant can find
                // its image.
                thumbUrl?.let { DownloadStarter2.thumbnails[videoUrl] = it }
                if (format == "hls") {
                    mimeType = "m3u8"
                } else {
                    mimeType = format
                    // Launched without waiting, so it neither delays nor can fail the size lookup
                    // below.
                    AppScope.appScope.launch { onDirectSourceFound() }
                    // A failed request only costs the size: the item keeps its default size and is
                    // still added.
                    val headers = try {
                        HttpClient.fetchResponse(videoUrl).headers
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    // Only the first Content-Length value is used, so ["1048576"] gives size
                    // 1048576; a non-numeric value is printed and ignored.
                    if (headers != null && headers.containsKey("Content-Length")) {
                        headers["Content-Length"]!!.let { lengthList ->
                            if (lengthList.size > 0) {
                                try {
                                    size = lengthList[0].toLong()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    hasProgressive = true
                }
            }
            // HLS definitions are skipped once a progressive one has been seen
            if (format == "hls" && hasProgressive) return@repeat
            mediaItem.pageUrl = pageUrl
            val qualityStr = defObj.getString("quality")
            // Only all-digit qualities set a height: "720" gives 720, while "720p" or "hd" leave
            // height unset; a digit string too large for Int is caught.
            if (qualityStr.matches("[0-9]+".toRegex())) {
                try {
                    mediaItem.height = qualityStr.toInt()
                } catch (_: Exception) {}
            }
            // The file name is set from the shared title, so variants differ only by URL, format
            // and height.
            DownloadRegistry.setFileName(mediaItem, mediaItem.title)
            videoItems.add(mediaItem)
        }

        // With a progressive source present, HLS entries are left out of the alternatives
        val alternativeItems: ArrayList<MediaItem> = ArrayList()
        if (!hasProgressive) {
            alternativeItems.addAll(videoItems)
        } else {
            // Order matters: an hls definition listed before the first progressive one passes the
            // check in the loop, so this pass removes it by its "m3u8" mimeType.
            for (item in videoItems) {
                if (item.mimeType == "m3u8") continue
                alternativeItems.add(item)
            }
        }

        // Without any default-quality definition the parse ends here and nothing is started, even
        // if variants were built.
        val finalUrl = mainUrl ?: return
        // A URL already in the video cache was handled earlier, so the same page is not started
        // twice.
        if (DownloadRegistry.videoCache.containsKey(finalUrl)) return
        val urlResponse = HttpClient.fetchResponse(finalUrl)
        // The response's URL, not the definition's, becomes the main item's URL and its key for
        // thumbnails and pageUrls.
        val resolvedUrl = urlResponse.url ?: return
        val mediaItem = MediaItem().apply {
            url = resolvedUrl
            id = UUID.randomUUID().toString()
            title = json.getString("video_title")
            val thumbUrl = json.optString("image_url", null)
            thumbnailUrl = thumbUrl
            // mainFormat is assigned in the same iteration as mainUrl, so it is set whenever this
            // point is reached; "hls" maps to "m3u8" as in the loop.
            mainFormat.let { format ->
                if (format == "hls") {
                    mimeType = "m3u8"
                } else {
                    mimeType = format
                }
            }
            this.pageUrl = pageUrl
            thumbUrl?.let { DownloadStarter2.thumbnails[resolvedUrl] = it }
            variants = alternativeItems
            DownloadRegistry.setFileName(this, title)
        }
        // The page URL and update event are recorded only when the starter accepts the item; a
        // false result leaves no trace.
        if (DownloadStarter2.start(mediaItem, resolvedUrl, pageUrl)) {
            DownloadRegistry.pageUrls[resolvedUrl] = pageUrl
            val eventBus = EventBus.channel(MediaUpdatedEvent::class.java.name)
            eventBus.post(MediaUpdatedEvent(pageUrl, null))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Hook run (launched, not awaited) for each progressive definition before its size is read; the
 * given code names it and nothing more, so it has no work of its own here.
 */
private suspend fun onDirectSourceFound() {
}
