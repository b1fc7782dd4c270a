package app.analytics

/**
 * Progress of one download as the list and the notification hear of it: the row of url and name
 * is at status percent with size bytes written, at speed; resumable marks a stopped download.
 */
class DownloadInfo(
    @JvmField val url: String,
    @JvmField val name: String,
    @JvmField val status: Int,
    @JvmField val size: Long,
    @JvmField val speed: String,
    @JvmField val resumable: Boolean
)
