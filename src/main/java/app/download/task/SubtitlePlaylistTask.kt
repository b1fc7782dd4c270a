/*
 * Resolves the Ref's current path against source.title, then calls parsePlaylist with subtitle
 * names: subtitleList.list, segment suffix .ts_s and subtitle.m3u8.
 */
package app.download.task

import app.browser.BrowserSettings
import app.browser.MediaItem
import app.launch.resolveUrl
import kotlin.jvm.internal.Ref

class SubtitlePlaylistTask(
    private val downloader: DownloadScope,
    private val baseUrl: String,
    private val source: BrowserSettings,
    private val savedPath: Ref.ObjectRef<String>,
    private val task: MediaItem
) {
    suspend fun execute() {
        val absolutePath = resolveUrl(source.title, savedPath.element)
        downloader.parsePlaylist(baseUrl, absolutePath, task, source, "subtitleList.list", ".ts_s", "subtitle.m3u8")
    }
}
