package app.download.task

import app.launch.isAbsoluteUrl
import app.launch.resolveUrl
import app.media.MediaItem
import java.util.concurrent.ConcurrentHashMap

/** Playlist URL -> URL of the subtitle track its #EXT-X-MEDIA lines name. */
object SubtitleCache {
    val cache = ConcurrentHashMap<String, String>()

    /** The URI of the first TYPE=SUBTITLES media line of content, resolved against baseUrl. */
    fun findSubtitle(baseUrl: String, content: String): String? {
        for (line in content.lines()) {
            if (!line.startsWith("#EXT-X-MEDIA") || !line.contains("TYPE=SUBTITLES")) continue
            val uri = Regex("URI=\"([^\"]*)\"").find(line)?.groupValues?.get(1) ?: continue
            return if (isAbsoluteUrl(uri)) uri else resolveUrl(baseUrl, uri)
        }
        return null
    }
}

/** Records the subtitle track of a single-quality playlist on its item. */
suspend fun fetchM3u8Subtitles(url: String, content: String, item: MediaItem) {
    val subtitle = SubtitleCache.findSubtitle(url, content) ?: return
    SubtitleCache.cache[url] = subtitle
    item.subtitle = subtitle
}

/** Records the subtitle track found in a variant's playlist under the master playlist URL. */
suspend fun fetchVariantSubtitles(variantUrl: String, content: String, item: MediaItem, url: String) {
    val subtitle = SubtitleCache.findSubtitle(variantUrl, content) ?: return
    SubtitleCache.cache[url] = subtitle
    item.subtitle = subtitle
}
