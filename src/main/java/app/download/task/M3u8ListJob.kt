/*
 * Casts two shared references to settings and a media track, then asks the download scope to
 * schedule the segments in m3u8.list with the .ts suffix.
 */
package app.download.task

import app.browser.BrowserSettings
import app.browser.MediaItem as MediaTrack
import kotlin.jvm.internal.Ref

internal class M3u8ListJob(
    private val hlsDownloader: DownloadScope,
    private val sourceRef: Ref.ObjectRef<*>,
    private val trackRef: Ref.ObjectRef<*>
) {
    suspend fun run() {
        val s = this.sourceRef.element as BrowserSettings
        val t = this.trackRef.element as MediaTrack
        hlsDownloader.scheduleSegments(s, t, "m3u8.list", ".ts", false)
    }
}
