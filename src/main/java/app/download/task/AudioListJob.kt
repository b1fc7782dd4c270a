/*
 * Casts the two shared references to a settings object and a media track, then has the download
 * scope schedule segments from audioList.list with the .ts_a suffix.
 */
package app.download.task

import app.browser.BrowserSettings
import app.browser.MediaItem as MediaTrack
import kotlin.jvm.internal.Ref

internal class AudioListJob(
    private val hlsDownloader: DownloadScope,
    private val sourceRef: Ref.ObjectRef<*>,
    private val trackRef: Ref.ObjectRef<*>
) {
    suspend fun run() {
        val s = this.sourceRef.element as BrowserSettings
        val t = this.trackRef.element as MediaTrack
        hlsDownloader.scheduleSegments(s, t, "audioList.list", ".ts_a", false)
    }
}
