package app.download.task

import J4.DownloadRegistry
import app.launch.extractLastSegment
import app.launch.getFileExtension
import app.launch.mimeToExtension
import app.media.MediaItem
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands media the sniffer resolved over to the registry of detected media: [start] files an item
 * under its URL (once per URL), with the side tables the download and the detect sheet read later
 * (source address, thumbnail, master playlist, media id, page).
 */
object DownloadStarter2 {
    /** Media URL -> the address it was found at; HLS relative segment URIs resolve against it. */
    val sources = ConcurrentHashMap<String, String>()
    val thumbnails = ConcurrentHashMap<String, String>()
    val masterUrls = ConcurrentHashMap<String, String>()
    val mediaIds = ConcurrentHashMap<String, String>()
    /** Page URL -> the type (extension) of the file last downloaded from it (DownloadStarter). */
    val mimeByPage = ConcurrentHashMap<String, String>()

    /** An item can be filed when it has a URL that is not filed yet. */
    fun canStart(item: MediaItem): Boolean {
        val url = item.url ?: return false
        return !DownloadRegistry.isCached(url)
    }

    /**
     * Files item under its URL; false when it has none or that URL is already filed. url is the
     * address the media was found at, pageUrl the page.
     */
    fun start(item: MediaItem, url: String, pageUrl: String?): Boolean {
        val key = item.url ?: return false
        if (item.pageUrl == null) item.pageUrl = pageUrl
        if (DownloadRegistry.videoCache.putIfAbsent(key, item) != null) return false
        sources.putIfAbsent(key, url)
        if (pageUrl != null) DownloadRegistry.pageUrls[key] = pageUrl
        item.thumbnailUrl?.let { thumbnails.putIfAbsent(key, it) }
        return true
    }

    /**
     * The media extension of a response, from its Content-Type (a header value or the string form
     * of the header list, e.g. "[video/mp4]"), else from the URL; null for anything that is not
     * audio, video or an HLS playlist (pages, scripts, images).
     */
    fun detectExtension(url: String, contentType: String): String? {
        val type = contentType.trim('[', ']', ' ').substringBefore(';').substringBefore(',')
            .trim().lowercase(Locale.ROOT)
        if (type.contains("mpegurl")) return "m3u8"
        if (type.startsWith("video/") || type.startsWith("audio/")) {
            mimeToExtension[type]?.let { return it }
        }
        val ext = getFileExtension(extractLastSegment(url)).lowercase(Locale.ROOT)
        if (ext == "m3u8") return "m3u8"
        if (type.startsWith("video/") || type.startsWith("audio/") || type == "application/octet-stream") {
            if (ext.isNotEmpty()) return ext
            return type.substringAfter('/')
        }
        return null
    }
}
