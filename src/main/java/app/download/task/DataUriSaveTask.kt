/*
 * Writes the Base64 payload of a data URI to outputFile and tracks it as a download row found by
 * dataUrl and key. A new row is inserted first. An existing row whose file is still on disk stops
 * with a failure toast and onFinished(false). After the write, the file goes to the media scanner,
 * the row is updated, and completion is reported on the main dispatcher.
 */
package app.download.task

import android.media.MediaScannerConnection
import app.browser.MediaItem
import J4.DownloadRegistry as VideoInfoRepository
import app.launch.getFileExtension
import app.launch.showToastFromResource
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import java.io.File
import java.io.FileOutputStream
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DataUriSaveTask(
    private val dataUrl: String,
    private val key: String,
    private val directory: File,
    private val outputFile: File,
    private val onFinished: (Boolean) -> Unit,
    private val fileName: String
) {
    suspend fun execute() {
        val database = BrowserDB.getInstance()
        val dao = database.getDownloadDao()
        val existingItem = dao.find(dataUrl, key)
        val item: MediaItem
        if (existingItem == null) {
            item = MediaItem().apply {
                this.version = type
                this.name = dataUrl
                this.title = key

                this.url = outputFile.absolutePath
                this.album = VideoInfoRepository.pageUrls[dataUrl]
                this.iconUrl = getFileExtension(key).lowercase()
                this.quality = 0
                // fileSize holds the insert time in milliseconds, not a byte count.
                this.fileSize = System.currentTimeMillis()
            }
            dao.insert(item)
            // The new row's id, so that the update below writes that row.
            item.type = dao.find(dataUrl, key)?.type ?: 0
        } else {
            item = existingItem
            // An existing row whose file is missing falls through and rewrites the file into that
            // same row.
            if (File(item.url).exists()) {
                // CallbackFalseTask's body (its Java class is compiled coroutine output).
                withContext(Dispatchers.Main) {
                    showToastFromResource(R.string.web_recording_failed)
                    onFinished(false)
                }
                return
            }
        }
        try {
            if (!directory.exists()) directory.mkdirs()
            if (!outputFile.exists()) outputFile.createNewFile()
            // Everything after the first comma of the data URI is the Base64 payload
            val cleanBase64 = dataUrl.substring(dataUrl.indexOf(',') + 1)
            // With no comma, indexOf returns -1, so the whole URI is decoded. The basic decoder
            // throws on whitespace or URL-safe characters, and the catch below turns that into
            // onFinished(false).
            val decodedBytes = Base64.getDecoder().decode(cleanBase64)
            // FileOutputStream truncates, so a file left by an earlier attempt is overwritten. use
            // closes the stream even if write throws.
            FileOutputStream(outputFile).use {
                it.write(decodedBytes)
            }
            MediaScannerConnection.scanFile(
                AppContextHolder.getContext(),
                arrayOf(outputFile.absolutePath), null,
                MediaScanListener(0)
            )
            // quality moves from 0 at insert to 4 here, and size and modifiedTime both receive the
            // byte length.
            item.quality = 4
            item.size = outputFile.length()
            item.modifiedTime = outputFile.length()
            item.priority = 100
            dao.update(item)
            withContext(Dispatchers.Main) {
                DownloadFinishCoroutine(onFinished, fileName, kotlin.jvm.internal.Ref.ObjectRef<MediaItem>().apply { element = item }).run(this)
            }
        } catch (_: Exception) {
            withContext(Dispatchers.Main) {
                onFinished(false)
            }
        }
    }
}
