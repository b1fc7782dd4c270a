/*
 * Unwraps settings and a media track from two references and schedules subtitle-list segments from
 * subtitleList.list with the .ts_s suffix. A wrong element type throws ClassCastException.
 */
package app.download.task

import app.browser.BrowserSettings
import app.browser.MediaItem as MediaTrack
import kotlin.jvm.internal.Ref

internal class SubtitleListJob(
    private val hlsDownloader: DownloadScope,
    private val sourceRef: Ref.ObjectRef<*>,
    private val trackRef: Ref.ObjectRef<*>
) {
    suspend fun run() {
        val s = this.sourceRef.element as BrowserSettings
        val t = this.trackRef.element as MediaTrack
        hlsDownloader.scheduleSegments(s, t, "subtitleList.list", ".ts_s", false)
    }
}
