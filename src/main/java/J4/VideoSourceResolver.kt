/*
 * Turns a video's JSON descriptor into started downloads. resolveVideo fetches the JSON with the
 * referer and tries resolveHls, falling back to resolveProgressive only when HLS yields nothing.
 * Both resolvers build MediaItems with title and thumbnail from the "video" metadata, record
 * entries in DownloadRegistry.pageUrls and DownloadStarter2.thumbnails, then call
 * DownloadStarter2.start. URLs reported by DownloadRegistry.isCached are not started again, and
 * success ends with a MediaUpdatedEvent for the referer.
 */
package J4

import app.core.JsonUtils
import app.download.task.CacheRefreshJob
import app.download.task.DownloadStarter2
import app.analytics.MediaUpdatedEvent
import app.event.EventBus
import app.launch.extractLastSegment
import app.launch.getFileNameFromUrl
import app.launch.resolveUrl
import app.media.MediaItem
import app.network.HttpClient
import app.tasks.FileNameUtils
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object VideoSourceResolver {

    /**
     * Returns true when a playlist was started or a probed CDN URL is already cached, and false
     * when there is no "hls" object, no CDN answers below 300, or the chosen URL is not an .m3u8.
     */
    suspend fun resolveHls(
        siteUrl: String,
        videoUrl: String,
        json: JSONObject,
        metadata: JSONObject?,
        referer: String?
    ): Boolean {
        val hlsData = JsonUtils.findValue("hls", json) as? JSONObject ?: return false
        val cdns = hlsData.getJSONObject("cdns") ?: return false
        val defaultCdn = if (hlsData.has("default_cdn")) hlsData.getString("default_cdn") else ""

        val remainingCdns = HashSet<String>()
        val keys: Iterator<String> = cdns.keys()
        while (keys.hasNext()) {
            remainingCdns.add(keys.next())
        }

        var streamUrl = ""

        // The default CDN is probed first, and a cached URL ends the method with true before any
        // network request.
        if (defaultCdn.length > 0) {
            remainingCdns.remove(defaultCdn)
            val cdnJson = cdns.getJSONObject(defaultCdn)
            val candidateUrl = cdnJson.getString("url")
            if (DownloadRegistry.isCached(candidateUrl)) return true
            val conn = HttpClient.fetchResponse(candidateUrl)
            // Any status below 300 accepts the URL, and other responses leave streamUrl empty so
            // that the fallback loop runs.
            if (conn.statusCode < 300) streamUrl = candidateUrl
        }

        if (streamUrl.length == 0) {
            // HashSet order is unspecified and the loop does not stop at a success, so with
            // several reachable CDNs the last one iterated supplies streamUrl; each candidate
            // costs one request.
            val iterator = remainingCdns.iterator()
            while (iterator.hasNext()) {
                val cdnName = iterator.next()
                val cdnJson = cdns.getJSONObject(cdnName)
                val candidateUrl = cdnJson.getString("url")
                if (DownloadRegistry.isCached(candidateUrl)) return true
                val conn = HttpClient.fetchResponse(candidateUrl)
                if (conn.statusCode < 300) streamUrl = candidateUrl
            }
        }

        if (streamUrl.length == 0) return false
        // Only a URL ending exactly in .m3u8 passes: ".../master.m3u8" is kept, while
        // ".../master.m3u8?t=1" returns false.
        if (!streamUrl.endsWith(".m3u8")) return false

        var thumbsObj: JSONObject? = null
        var thumbUrlStr: String? = null
        var videoTitle: String? = null
        // thumbs takes precedence over thumbnail_url, and both stay null when metadata is absent.
        if (metadata != null) {
            if (metadata.has("thumbs")) {
                thumbsObj = metadata.getJSONObject("thumbs")
            } else if (metadata.has("thumbnail_url")) {
                thumbUrlStr = metadata.getString("thumbnail_url")
            }
            // getString throws when title is missing, and the catch in resolveVideo turns that
            // into false.
            videoTitle = metadata.getString("title").toString()
        }

        val mime = DownloadStarter2.detectExtension(streamUrl, "text/html")
        val item = MediaItem().apply {
            url = streamUrl
            id = UUID.randomUUID().toString()
            mimeType = mime
            title = videoTitle
            sourceUrl = videoUrl
        }

        val fileName = getFileNameFromUrl(streamUrl)
        FileNameUtils.register(fileName)

        if (videoTitle != null && videoTitle.length != 0) {
            DownloadRegistry.setFileName(item, videoTitle)
        }

        if (thumbsObj != null) {
            // Only the first key of thumbs is used, and an empty thumbs object makes next() throw.
            val firstKey = thumbsObj.keys().next()
            val thumbStr = thumbsObj.get(firstKey.toString()).toString()
            item.thumbnailUrl = thumbStr
            if (thumbStr != null) DownloadStarter2.thumbnails[streamUrl] = thumbStr
        } else if (thumbUrlStr != null) {
            item.thumbnailUrl = thumbUrlStr
            DownloadStarter2.thumbnails[streamUrl] = thumbUrlStr
        }

        if (referer != null) DownloadRegistry.pageUrls[streamUrl] = referer

        // Falls back to the URL's last segment when item.fileName is null.
        val name = item.fileName ?: extractLastSegment(streamUrl)
        item.variants = CacheRefreshJob.parseM3u8Tasks(streamUrl, name, false)

        DownloadStarter2.start(item, siteUrl, referer)
        return true
    }

    /**
     * Starts one download per entry of the "progressive" array and returns true only if at least
     * one was started; cached or unusable entries are skipped silently.
     */
    suspend fun resolveProgressive(
        siteUrl: String,
        videoUrl: String,
        json: JSONObject,
        metadata: JSONObject?,
        referer: String?
    ): Boolean {
        val progressiveArray = JsonUtils.findValue("progressive", json) as? JSONArray
        if (progressiveArray == null || progressiveArray.length() == 0) return false

        var thumbsObj: JSONObject? = null
        var thumbUrlStr: String? = null
        var videoTitle: String? = null
        if (metadata != null) {
            if (metadata.has("thumbs")) {
                thumbsObj = metadata.getJSONObject("thumbs")
            } else if (metadata.has("thumbnail_url")) {
                thumbUrlStr = metadata.getString("thumbnail_url")
            }
            videoTitle = metadata.getString("title").toString()
        }

        val count = progressiveArray.length()
        var added = 0
        for (i in 0 until count) {
            val source = progressiveArray.getJSONObject(i)
            // Each entry's url is resolved against siteUrl, which is the request URL without its
            // query.
            val resolvedUrl = resolveUrl(siteUrl, source.getString("url"))
            if (DownloadRegistry.isCached(resolvedUrl)) continue

            val heightRaw = source.get("height")
            // height may be a number or a numeric string: 720 and "720" both give 720, and any
            // other type gives 0. A string like "720p" throws, and resolveVideo then returns
            // false.
            val height = when (heightRaw) {
                is Int -> heightRaw
                is String -> heightRaw.toInt()
                else -> 0
            }

            // finalUrl becomes the item's URL and the key for pageUrls, but the thumbnail below is
            // keyed by resolvedUrl.
            val conn = HttpClient.fetchResponse(resolvedUrl)
            val finalUrl = conn.url
            val headers = conn.headers

            // Entries whose response has no Content-Type header are skipped, and so are entries
            // that detectExtension rejects with null.
            if (!headers.containsKey("Content-Type")) continue

            val mime = DownloadStarter2.detectExtension(finalUrl, headers["Content-Type"].toString())
            if (mime == null) continue

            // Size is the first Content-Length value; a missing, empty or non-numeric header gives
            // 0.
            val size = if (headers.containsKey("Content-Length") && !headers["Content-Length"]!!.isEmpty()) {
                try {
                    headers["Content-Length"]!![0].toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    0L
                }
            } else 0L

            val item = MediaItem().apply {
                this.height = height
                url = finalUrl
                this.size = size
                id = UUID.randomUUID().toString()
                mimeType = mime
                if (videoTitle != null) title = videoTitle
                sourceUrl = videoUrl
            }

            if (referer != null) DownloadRegistry.pageUrls[finalUrl] = referer

            if (thumbsObj != null) {
                val firstKey = thumbsObj.keys().next()
                val thumbStr = thumbsObj.get(firstKey.toString()).toString()
                item.thumbnailUrl = thumbStr
                DownloadStarter2.thumbnails[resolvedUrl] = thumbStr
            } else if (thumbUrlStr != null) {
                item.thumbnailUrl = thumbUrlStr
                DownloadStarter2.thumbnails[resolvedUrl] = thumbUrlStr
            }

            if (videoTitle != null && videoTitle.length != 0) {
                DownloadRegistry.setFileName(item, videoTitle)
            }

            val name = item.fileName ?: extractLastSegment(resolvedUrl)
            item.variants = CacheRefreshJob.parseM3u8Tasks(resolvedUrl, name, false)
            // Unlike resolveHls, which passes siteUrl, this passes the resolved entry URL as the
            // second argument to start.
            DownloadStarter2.start(item, resolvedUrl, referer)
            added++
        }

        return added > 0
    }

    /**
     * Returns false when there is no referer, the status is 300 or more, the body is empty, or any
     * exception occurs while parsing or resolving; otherwise it posts the update and returns true.
     */
    suspend fun resolveVideo(videoUrl: String, referer: String?): Boolean {
        if (referer == null) return false

        var idxQuestion = videoUrl.indexOf("?")
        var siteUrl = videoUrl
        if (idxQuestion != -1) siteUrl = videoUrl.substring(0, idxQuestion)
        idxQuestion = siteUrl.indexOf("/")
        // Without a path segment after the slash the lookup is skipped, but the update event is still posted.
        if (idxQuestion != -1 && siteUrl.length > idxQuestion + 1) {
            try {
                val resp = HttpClient.requestText(videoUrl, referer)
                val body = resp.body
                if (resp.statusCode >= 300 || body.length <= 0) return false
                val json = JSONObject(body)
                val metadata = JsonUtils.findValue("video", json) as? JSONObject

                var handled = resolveHls(siteUrl, videoUrl, json, metadata, referer)
                if (!handled) handled = resolveProgressive(siteUrl, videoUrl, json, metadata, referer)
                if (!handled) return false
            } catch (e: Exception) {
                return false
            }
        }

        val event = MediaUpdatedEvent(referer, null)
        EventBus.channel(MediaUpdatedEvent::class.java.name).post(event)
        return true
    }
}
