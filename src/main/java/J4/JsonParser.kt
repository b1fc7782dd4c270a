package J4

import app.launch.getFileNameFromUrl
import app.media.MediaItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the playlist a page script reports to the "JsInterface" bridge: a JSON array of sources
 * (or an object holding one under "sources", "playlist" or "list"), each with its URL under
 * "url", "src" or "file" and an optional "title"/"label". Entries without a URL are skipped.
 */
object JsonParser {
    fun parse(json: String, pageUrl: String): List<MediaItem?> {
        val trimmed = json.trim()
        val array = try {
            if (trimmed.startsWith("[")) JSONArray(trimmed) else {
                val root = JSONObject(trimmed)
                root.optJSONArray("sources") ?: root.optJSONArray("playlist") ?: root.optJSONArray("list")
                    ?: JSONArray().put(root)
            }
        } catch (e: Exception) {
            return emptyList()
        }
        val items = ArrayList<MediaItem?>()
        for (i in 0 until array.length()) {
            val entry = array.optJSONObject(i) ?: continue
            val url = listOf("url", "src", "file").map { entry.optString(it) }.firstOrNull { it.isNotEmpty() } ?: continue
            val title = entry.optString("title").ifEmpty { entry.optString("label") }
            items.add(MediaItem().apply {
                this.url = url
                this.pageUrl = pageUrl
                this.title = title.ifEmpty { null }
                this.fileName = getFileNameFromUrl(url).ifEmpty { null }
            })
        }
        return items
    }
}
