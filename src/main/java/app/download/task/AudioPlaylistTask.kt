/*
 * Resolves the saved audio path against source.title with resolveUrl and hands it to parsePlaylist
 * with the audio names: list file audioList.list, segment suffix .ts_a and playlist audio.m3u8.
 */
package app.download.task

import app.browser.BrowserSettings
import app.browser.MediaItem
import app.launch.resolveUrl
import kotlin.jvm.internal.Ref

class AudioPlaylistTask(
    private val downloader: DownloadScope,
    private val baseUrl: String,
    private val source: BrowserSettings,
    private val savedPath: Ref.ObjectRef<String>,
    private val task: MediaItem
) {
    suspend fun execute() {
        val absolutePath = resolveUrl(source.title, savedPath.element)
        downloader.parsePlaylist(baseUrl, absolutePath, task, source, "audioList.list", ".ts_a", "audio.m3u8")
    }
}
