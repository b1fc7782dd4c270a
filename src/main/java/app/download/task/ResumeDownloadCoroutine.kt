/*
 * Resumes a download by passing its BrowserSettings, MediaItem, url and user agent to the
 * DownloadScope's scheduleSegments, with the last flag set to true.
 */
package app.download.task

import app.browser.BrowserSettings
import app.browser.MediaItem
import kotlinx.coroutines.CoroutineScope

class ResumeDownloadCoroutine(
    private val request: MediaItem,
    private val task: BrowserSettings,
    private val manager: DownloadScope,
    private val downloadUrl: String,
    private val userAgent: String
) {
    suspend fun run(scope: CoroutineScope) {
        manager.scheduleSegments(task, request, downloadUrl, userAgent, true)
    }
}
