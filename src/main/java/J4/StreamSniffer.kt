package J4

import app.event.EventBus
import app.download.task.CacheRefreshJob
import app.download.task.DownloadStarter2
import app.media.MediaItem
import app.network.HttpClient
import app.analytics.MediaUpdatedEvent
import app.network.HttpResponse
import app.launch.extractLastSegment
import app.launch.getFileExtension
import app.json.JsonHelper
import java.util.UUID
import android.webkit.CookieManager
import java.io.File

/**
 * Sniffs intercepted media requests and registers the streams they point to.
 *
 * [kind] selects the handler each method runs: in [handleMetadataResponse] 0 handles Dailymotion and any other
 * kind ESPN; in [handleMediaResponse] 2 handles HLS master playlists and any other kind .mp4 URLs that serve
 * an HLS playlist.
 */
class StreamSniffer(@JvmField val kind: Int) {
    /**
     * Handles TikTok video requests and other requests with an MP4 mime type.
     * If the request matches, resolves the video, names it after the URL and, if it gets added, notifies listeners.
     *
     * - url: Request URL.
     * - pageUrl: Referring page URL.
     * - headers: HTTP headers for the request.
     * Returns true if handled and added, false otherwise.
     */
    suspend fun handleTikTokRequest(url: String, pageUrl: String?, headers: Map<String, String>?): Boolean {
        // If PageUrl is null, do nothing and return false
        if (pageUrl == null) return false
        // Determine if this is a TikTok-related video stream request
        val isTikTokOrGeneric = (url.contains("tiktok.com/video") && url.contains("mime_type=video_mp4")) ||
                (!url.contains("tiktok") && url.contains("mime_type=video_mp4"))
        // Both branches need mime_type=video_mp4; a URL that mentions tiktok passes only through
        // tiktok.com/video.
        if (!isTikTokOrGeneric) return false
        // Combine provided headers with defaults
        val tikTokHeaders = headers?.let { h -> HashMap(h) } ?: HashMap(HttpClient.defaultHeaders)
        tikTokHeaders.apply {
            // Remove User-Agent
            remove("User-Agent")
            // Remove Cookie header
            remove("Cookie")

            // Without Range the fetch asks for the whole resource, not the byte range the
            // intercepted request used.
            remove("Range")

            // Remove X-Requested-With header
            remove("X-Requested-With")

            // Set Cookie header with cookies for the current page
            this["Cookie"] = CookieManager.getInstance().getCookie(pageUrl.toString())
        }

        // Gather file info
        val tikTokVideoInfo = DownloadRegistry.fetchVideoInfo(url, pageUrl, tikTokHeaders)
        tikTokVideoInfo?.let { video ->
            // Derive the file name from the URL
            val fileStem = com.bumptech.glide.MiscUtils.md5Hex(url)
            // The URL-derived name replaces whatever name fetchVideoInfo set.
            video.apply { fileName = "$fileStem.mp4" }
            if (DownloadStarter2.start(video, url, pageUrl)) {
                // Notify listeners of new media
                EventBus.channel(MediaUpdatedEvent::class.java.name).post(MediaUpdatedEvent(pageUrl, null))
                return true
            }
        }
        return false
    }

    /**
     * Handles stream requests that point to an HLS playlist.
     * Kind 2 takes HLS master playlist URLs and registers the resolved item with the title known for the page;
     * any other kind takes .mp4 URLs whose response is an HLS playlist, builds a media item for it and parses
     * its playlist.
     * Listeners are notified when the item gets added.
     *
     * - url: The requested URL.
     * - pageUrl: The page URL that triggered the request.
     */
    suspend fun handleMediaResponse(url: String, pageUrl: String?) {
        when (kind) {
            2 -> {
                if (pageUrl == null) return
                // Only master playlist URLs carrying a query string match.
                if (!url.contains("master.m3u8?")) return
                val viItem = DownloadRegistry.fetchVideoInfo(url, pageUrl, null) ?: return
                // Values cached for the page override the resolved item's media id and title; the
                // id is also recorded by URL for DownloadStarter2.
                val hdrInfo = DownloadRegistry.headerCache[pageUrl]
                hdrInfo?.let { x ->
                    val mediaId = x.mediaId
                    if (mediaId != null) {
                        viItem.mediaId = mediaId
                        DownloadStarter2.mediaIds[url] = mediaId
                    }
                    val title = x.title
                    if (title != null) {
                        viItem.fileName = title
                    }
                }
                // The item is added whether or not tryStart succeeds; only the notification
                // depends on it.
                DownloadRegistry.setFileName(viItem, viItem.fileName)
                if (DownloadStarter2.start(viItem, url, pageUrl)) {
                    // If newly added, notify listeners
                    EventBus.channel(MediaUpdatedEvent::class.java.name)
                        .post(MediaUpdatedEvent(pageUrl, null))
                }
                return
            }
            else -> {
                if (pageUrl == null) return
                // Cheap pre-check; the next line still demands that the last path segment's
                // extension be exactly "mp4", so ".mp4" in a query string alone fails.
                if (!url.contains(".mp4")) return
                if (getFileExtension(extractLastSegment(url)) != "mp4") return
                val nsPicture = HttpClient.fetchResponse(url)
                // From here on the response URL, or an empty string when it is null, replaces the
                // requested URL as the source.
                val nsObject = nsPicture.url ?: ""
                if (DownloadRegistry.matchesPriorityHost(nsObject)) return
                val contentType = nsPicture.headers["Content-Type"]
                // Only the first Content-Type value is compared, and it must equal the HLS mime
                // type exactly, so a value with parameters appended does not match.
                val finalExt = if (contentType != null && contentType[0] == "application/vnd.apple.mpegurl") {
                    "m3u8"
                } else {
                    null
                }
                if (finalExt == null) return
                val viItem = MediaItem().apply {
                    progress = 0
                    this.url = nsObject
                    id = UUID.randomUUID().toString()
                    mimeType = finalExt
                    fileName = null
                    this.pageUrl = pageUrl
                }
                // The page URL is recorded against the source URL before the item is added.
                DownloadRegistry.pageUrls[nsObject] = pageUrl
                DownloadRegistry.setFileName(viItem)

                // Without a path on the item, the last segment of the source URL names the
                // playlist task.
                val realPath = viItem.path ?: extractLastSegment(nsObject)
                val m3u8Task = File(realPath).nameWithoutExtension + "." + finalExt
                viItem.variants = CacheRefreshJob.parseM3u8Tasks(nsObject, m3u8Task, false)
                if (DownloadStarter2.start(viItem, nsObject, pageUrl)) {
                    EventBus.channel(MediaUpdatedEvent::class.java.name)
                        .post(MediaUpdatedEvent(pageUrl, null))
                }
                return
            }
        }
    }

    /**
     * Handles video metadata responses: kind 0 reads Dailymotion player metadata, any other kind ESPN API data.
     * Picks the stream URL, title and thumbnail, and registers the resolved item unless a known entry already
     * contains the stream's base path.
     *
     * - request: The requested URL.
     * - pageUrl: The page URL that triggered the request.
     * Returns false if there is no page URL or no stream URL was found, true otherwise.
     */
    suspend fun handleMetadataResponse(request: String, pageUrl: String?): Boolean {
        when (kind) {
            0 -> {
                if (pageUrl == null) return false
                if (request.contains("www.dailymotion.com/player/metadata/video")) {
                    // get request
                    val response: HttpResponse = HttpClient.requestText(request, pageUrl)
                    // A matched request counts as handled even on a redirect, an error code or an
                    // empty body, so this returns true with nothing added; false is reserved for a
                    // missing stream URL.
                    if (response.statusCode >= 300) return true
                    val contents = response.body
                    if (contents.length <= 0) return true
                    // parse from json
                    val root = JsonHelper.getGson().fromJson<Map<String, Any>>(contents, MapTypeToken2().type)
                    // extract title
                    val title = root["title"] as? String
                    // extract metadata
                    val quality = root["qualities"] as? Map<String, Any>
                    // extract auto section
                    val autoList = quality?.get("auto") as? List<Map<String, Any>>
                    // choose stream with pattern ?sec=
                    val streamItem = autoList?.firstOrNull { (it["url"] as? String)?.contains("?sec=")==true }
                    val finalUrl = streamItem?.get("url") as? String
                    // skip if no match
                    if (finalUrl.isNullOrEmpty()) return false
                    val path = finalUrl.indexOf("?").let{if(it!=-1) finalUrl.substring(0,it) else ""}
                    // Check if any key contains the base path
                    val exists = DownloadRegistry.videoCache.keys.any { it.contains(path) }
                    if (exists) return true
                    // collect thumbnails
                    val thumbs = (root["posters"] as? Map<String,Any>) ?: (root["thumbnails"] as? Map<String,Any>)
                    // Takes the middle key in ComparatorByKey(0) order: 5 keys give index 2, 4
                    // keys also give index 2, the upper of the two middle ones.
                    val thumbUrl = thumbs?.let{ m-> val keys=m.keys.sortedWith(ComparatorByKey(0)); m[keys[keys.size/2]] as String? }
                    // Resolve the media item and register it with its title
                    DownloadRegistry.resolveVideoInfo(pageUrl, finalUrl, thumbUrl, null)?.let { viItem -> DownloadRegistry.setFileName(viItem, title) }
                }
                return true
                }
            else -> {
                if (pageUrl == null) return false
                if (request.contains("watch.graph.api.espn.com/api")) {
                    // get request
                    val response: HttpResponse = HttpClient.requestText(request, pageUrl)
                    if (response.statusCode >= 300) return true
                    val contents = response.body
                    if (contents.length <= 0) return true
                    // parse from json
                    val root = JsonHelper.getGson().fromJson<Map<String, Any>>(contents, MapTypeToken2().type)
                    // extract data block
                    val data = root["data"] as? Map<String, Any>
                    // extract video details
                    val vod = data?.get("VOD") as? Map<String, Any>
                    val title = vod?.get("name") as? String
                    // extract source info
                    val source = vod?.get("source") as? Map<String, Any>
                    val finalUrl = source?.get("url") as? String
                    // skip if no match
                    if (finalUrl.isNullOrEmpty()) return false
                    // Cached keys containing the stream URL without its query mean the stream is
                    // already known.
                    val path = finalUrl.indexOf("?").let{if(it!=-1) finalUrl.substring(0,it) else finalUrl}
                    // Check if any key contains the base path
                    val exists = DownloadRegistry.videoCache.keys.any { it.contains(path) }
                    if (exists) return true
                    // collect thumbnails
                    val thumbnail = vod?.get("image") as? Map<String, Any>
                    val thumbUrl = thumbnail?.get("url") as? String
                    // Resolve the media item and register it with its title
                    DownloadRegistry.resolveVideoInfo(pageUrl, finalUrl, thumbUrl, null)?.let { viItem -> DownloadRegistry.setFileName(viItem, title) }
                }
                return true
                }
        }
        }

    /**
     * kind only chooses branches: handleTikTokRequest ignores it, and 1, 3 and 4 all take the else
     * branches, so TIKTOK and FALLBACK run the ESPN metadata handler and the .mp4 handler just as
     * ESPN does.
     */
    companion object {
        @JvmField val DAILYMOTION = StreamSniffer(0)
        @JvmField val ESPN = StreamSniffer(1)
        @JvmField val HLS = StreamSniffer(2)
        @JvmField val TIKTOK = StreamSniffer(3)
        @JvmField val FALLBACK = StreamSniffer(4)
    }
}
