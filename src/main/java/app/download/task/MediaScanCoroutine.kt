/*
 * Finds the download record for downloadUrl and userAgent and, if one exists, deletes it with its
 * files: for m3u8 the m3u8 record and the file's parent directory, otherwise the file path. It
 * then asks the media scanner to rescan the path and runs DeleteResultCoroutine on the main
 * dispatcher with the delete result. When nothing matches, nothing happens.
 */
package app.download.task

import android.media.MediaScannerConnection
import app.download.file.FileNameFormatter
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.db.BrowserDB
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class MediaScanCoroutine(
    private val downloadUrl: String,
    private val userAgent: String
) {
    suspend fun run(scope: CoroutineScope) {
        val db = BrowserDB.Companion
        val entity = db.getInstance().downloadDao().find(downloadUrl, userAgent)
        entity?.let {
            db.getInstance().downloadDao().delete(it)
            // The result is held in a BooleanRef and handed to DeleteResultCoroutine, which runs
            // on the main thread.
            val isdelete = Ref.BooleanRef()
            if(it.fileType == "m3u8"){
                db.getInstance().m3u8Dao().delete(downloadUrl, userAgent)
                isdelete.element = FileNameFormatter.deleteFile(File(it.filePath).parentFile)
            }
            else{
                isdelete.element = FileNameFormatter.deletePath(it.filePath)
            }
            MediaScannerConnection.scanFile(AppContextHolder.getApplication(), arrayOf(it.filePath), null, ScanCompletedListener(0))

            withContext(Dispatchers.Main){
                DeleteResultCoroutine(isdelete).run(this)
            }
        }

    }
}
