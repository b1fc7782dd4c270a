/*
 * Restarts a stored download for a page and video URL through DownloadService, then runs
 * ResumeNotifier on the main thread. Only the first matching row picks the path: m3u8 rows also
 * pass the archive URL and name from the archive table.
 */
package app.download.task

import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.DownloadExtras

class DownloadSaver(private val videoUrl: String, private val pageUrl: String) {
    suspend operator fun invoke() {
        val downloads = BrowserDB.getInstance().downloadDao().findAll(pageUrl, videoUrl)
        if (downloads.size > 0) {
            if (downloads[0].format == "m3u8") {
                val archive = BrowserDB.getInstance().archiveDao().find(videoUrl, pageUrl)

                DownloadService.start(null, pageUrl, videoUrl,
                    DownloadExtras().apply {
                        archiveUrl = archive?.archiveUrl
                        archiveName = archive?.archiveName ?: ""
                    })
            } else {
                DownloadService.start(null, pageUrl, videoUrl)
            }
        }

        // ResumeNotifier runs even when no row matched and nothing was started.
        withContext(Dispatchers.Main) {
            ResumeNotifier(pageUrl, videoUrl).invoke()
        }
    }
}
