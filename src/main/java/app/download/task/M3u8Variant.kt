package app.download.task

import java.io.File

/** One #EXT-X-STREAM-INF entry of a master playlist while CacheRefreshJob splits it. */
class M3u8Variant {
    var resolution: Int? = null
    /** Local one-variant playlist written for this quality. */
    var file: File? = null
    var bandwidth: Long? = null
    var subtitleMedia: String? = null
    var audioMedia: String? = null
    var streamInf: String? = null
    var codecs: String? = null
    var url: String? = null
    var duration: Double? = null
    var size: Long? = null
}
