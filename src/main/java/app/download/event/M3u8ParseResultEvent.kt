package app.download.event

import app.media.MediaItem

/**
 * Posted (channel named by this class) when an HLS playlist was parsed for the quality picker:
 * [code] 112 with the qualities found, 48 when the playlist could not be fetched.
 */
class M3u8ParseResultEvent(
    @JvmField val code: Int,
    @JvmField val url: String,
    @JvmField val fileName: String,
    @JvmField val items: List<MediaItem>?
)
