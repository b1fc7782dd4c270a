package app.download.task

import app.adapter.ResolverMediaFileList
import app.browser.MediaItem
import app.tasks.FileNameUtils
import com.ixvoro.quick.browser.db.BrowserDB
import com.liulishuo.okdownload.DownloadTask
import kotlinx.coroutines.CoroutineScope

internal class UpsertDownloadRecord(private val task: DownloadTask?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val interfaceBrowserDB = BrowserDB
        // The lookup uses the URL and filename together; if either is null, a new row is inserted.
        val mediaItem = task?.let { t ->
            t.url?.let { pageUrl ->
                val fileName = t.filename
                if (fileName != null) {
                    interfaceBrowserDB.getDatabase().getDownloadDao().findRecord(pageUrl, fileName)
                } else {
                    null
                }
            }
        }

        if (mediaItem != null) {
            task?.let { t ->
                mediaItem.url = "${t.parentFile}/${mediaItem.title}"
                mediaItem.iconUrl = FileNameUtils.getIconUrl(mediaItem.title)
                mediaItem.size = t.info?.totalOffset ?: 0L
                // Missing task info stores 0 for both size fields.
                mediaItem.modifiedTime = t.info?.totalLength ?: 0L
            }
            interfaceBrowserDB.getDatabase().getDownloadDao().updateRecord(mediaItem)
        } else if (task != null) {
            val newMediaItem = MediaItem().apply {
                name = task.url
                album = ResolverMediaFileList.pageUrls?.get(name)
                // A null filename becomes the text "null".
                title = task.filename.toString()
                url = "${task.parentFile}/$title"
                iconUrl = FileNameUtils.getIconUrl(title)
                size = task.info?.totalOffset ?: 0L
                modifiedTime = task.info?.totalLength ?: 0L
                version = task.id
                quality = 0
                // This field holds the insert time in milliseconds, not a byte count.
                fileSize = System.currentTimeMillis()
            }
            interfaceBrowserDB.getDatabase().getDownloadDao().insertRecord(newMediaItem)
        }
    }
}
