/*
 * Cleans up a media item only when no download record matches its url and file name: it deletes
 * the file, the m3u8 record and the file's parent directory, cancels the item's notification and
 * reports true; otherwise it touches nothing and reports false.
 */
package app.download.task

import app.browser.MediaItem
import app.download.file.FileNameFormatter
import com.ixvoro.quick.browser.db.BrowserDB
import java.io.File
import kotlinx.coroutines.CoroutineScope

class DeleteDownloadCoroutine(
    private val task: MediaItem,
    private val block: suspend (Boolean) -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        val db = BrowserDB.Companion
        val entity = db.getInstance().downloadDao().find(task.url, task.fileName)
        if (entity == null) {

            FileNameFormatter.deleteFile(File(task.filePath))

            db.getInstance().m3u8Dao().delete(
                task.url, task.fileName
            )


            FileNameFormatter.deleteFile(File(task.filePath).parentFile)
            DownloadNotifier.cancelNotification(task.id)
            block(true)

        }else{
            block(false)
        }
    }
}
