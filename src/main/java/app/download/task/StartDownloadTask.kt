/*
 * Starts a download or opens the format dialog for a prepared name. Names containing m3u8 start at
 * once. Other names are checked against the download directory on the IO dispatcher. Two stored
 * flags skip the dialog, one for an unchanged name and one for a name that had to change.
 */
package app.download.task

import androidx.appcompat.app.AppCompatActivity as Lock2
import app.download.tools.MediaDownloader
import app.media.MediaItem as VideoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.launch.KeyValueStore
import kotlin.jvm.internal.Ref

class StartDownloadTask(
    private val fileNameRef: Ref.ObjectRef<String>,
    private val task: Lock2,
    private val url: String,
    private val savePath: String,
    private val contentLength: Long,
    private val sizeRef: Ref.ObjectRef<VideoInfo?>
) {
    suspend fun execute() {
        // The check matches m3u8 anywhere in the name, not only as the extension.
        if (fileNameRef.element.contains("m3u8")) {
            MediaDownloader.startDownloadOptional(
                task, fileNameRef.element, url,
                null, true, 8
            )
            return
        }

        if (url == "https://appassets.androidplatform.net/assets/guide/assets/guide.mp4") {
            fileNameRef.element = "Demo_Dancing girl.mp4"
        }

        val uniqueFileName = withContext(Dispatchers.IO) {
            UniqueFileNameTask(fileNameRef.element, url).execute()
        }

        // The names differ when the file already exists, or when UniqueFileNameTask flattened or
        // replaced the name. fileNameRef itself is not updated.
        if (fileNameRef.element != uniqueFileName) {
            if (KeyValueStore.getBoolean("KEY_REDOWNLOAD_NO_TIP", false)) {
                MediaDownloader.startDownloadOptional(
                    task, uniqueFileName, url,
                    null, true, 8
                )
            } else {
                // The Double size is truncated to Long, and a missing media entry gives 0.
                val mediaSize = (sizeRef.element?.size ?: 0.0).toLong()
                MediaDownloader.showFormatDialog(
                    task, savePath, uniqueFileName,
                    url, contentLength, mediaSize, true
                )
            }
        } else {
            if (KeyValueStore.getBoolean("KEY_DOWNLOAD_NO_TIP", false)) {
                MediaDownloader.startDownloadOptional(
                    task, fileNameRef.element, url,
                    null, true, 8
                )
            } else {
                val mediaSize = (sizeRef.element?.size ?: 0.0).toLong()
                MediaDownloader.showFormatDialog(
                    task, savePath, fileNameRef.element,
                    url, contentLength, mediaSize, false
                )
            }
        }
    }
}
