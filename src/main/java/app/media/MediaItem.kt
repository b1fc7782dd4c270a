package app.media

import java.io.Serializable

/**
 * A media resource detected in a page (or one quality of it): what the sniffer registers in
 * J4.DownloadRegistry and the detect sheet offers for download. For an HLS item, [mimeType] is
 * "m3u8", [uri] points at the locally cached playlist and [variants] holds the qualities.
 */
class MediaItem : Serializable {
    var id: String? = null
    /** The media URL. */
    var url: String? = null
    /** The page the media was found on. */
    var pageUrl: String? = null
    /** The URL the media was resolved from (a player config or API request), when not the page. */
    var sourceUrl: String? = null
    var masterUrl: String? = null
    var title: String? = null
    var fileName: String? = null
    /** File extension of the media ("mp4", "m3u8", ...). */
    var mimeType: String? = null
    var mediaId: String? = null
    var size: Long = 0L
    var height: Int = 0
    /** A quality's height under the other name the code gives it: one value with [height]. */
    var resolution: Int
        get() = height
        set(value) { height = value }
    var codecs: String? = null
    /** Seconds. */
    var duration: Double = 0.0
    /** Download progress of the detect sheet's row: -1 none yet, 0..100 running or done. */
    var progress: Int = -1
    var path: String? = null
    var uri: String? = null
    var thumbnailUrl: String? = null
    var subtitle: String? = null
    /** Request header lines sent with the media request. */
    var headers: ArrayList<String?>? = null
    var variants: List<MediaItem?>? = null

    /** The detect sheet's row: checked for download, qualities shown, download state (download_data). */
    var selected = false
    var expanded = false
    var state = 0
    /** Index of the chosen quality in [variants]. */
    var selectedIndex = 0
    /** The name the user gave the file in the detect sheet. */
    var customName: String? = null
    /** Position of the parent row (a quality of a row). */
    var level = 0
    var isRoot = false
    var attempts = 0

    /** True when the item belongs to the page (or is the media) named by filter. */
    fun matches(filter: String): Boolean = pageUrl == filter || url == filter
}
