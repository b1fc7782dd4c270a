/*
 * Starts the download service with the task's version when DownloadService is not already running.
 * The holder's element must be a MediaItem, or the cast throws.
 */
package app.download.task

import app.download.tools.MediaDownloader
import com.ixvoro.quick.browser.download.DownloadService
import kotlin.jvm.internal.Ref
import app.browser.MediaItem

class NotifyDownloadStarted(private val taskRef: Ref.ObjectRef<Any?>) {
    suspend fun run() {
        if (!DownloadService.isRunning) {
            MediaDownloader.startDownloadService((taskRef.element as MediaItem).version)
        }
    }
}
