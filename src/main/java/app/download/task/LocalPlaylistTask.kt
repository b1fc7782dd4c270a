/*
 * Resolves playlistText against source.title with resolveUrl and passes it to parsePlaylist,
 * naming the list file m3u8.list, segments .ts and the written playlist localPlayList.m3u8.
 */
package app.download.task

import app.browser.BrowserSettings
import app.browser.MediaItem
import app.launch.resolveUrl

class LocalPlaylistTask(
    private val downloader: DownloadScope,
    private val baseUrl: String,
    private val source: BrowserSettings,
    private val playlistText: String,
    private val task: MediaItem
) {
    suspend fun execute() {
        val absolutePath = resolveUrl(source.title, playlistText)
        downloader.parsePlaylist(baseUrl, absolutePath, task, source, "m3u8.list", ".ts", "localPlayList.m3u8")
    }
}
