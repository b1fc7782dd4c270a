package app.filecategory

import app.browser.callbacks.BrowserActionFunction
import app.file.opener.MediaScanner
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import java.io.File
import file.type.ApkFileInfo
import file.type.AudioExtensions
import file.type.DocumentExtensions
import file.type.ArchiveExtensions
import file.type.VideoExtensions
import file.type.ImageExtensions

/**
 * type picks the extension set: 0 images, 1 videos, 2 documents, 4 audio, 5 archives. 3 and any
 * unlisted value fall through to APK extensions.
 */
class CategoryFilesLoader(private val type: Int) {

    suspend fun collectTo(collector: dd.k<Any?>) {
        val browserDB = BrowserDB
        val videoData = when (this.type) {
            0 -> browserDB.getInstance().fileDataDao().getByExtensions(ImageExtensions.images)
            1 -> browserDB.getInstance().fileDataDao().getByExtensions(VideoExtensions.videos)
            2 -> browserDB.getInstance().fileDataDao().getByExtensions(DocumentExtensions.allDocuments)
            4 -> browserDB.getInstance().fileDataDao().getByExtensions(AudioExtensions.allAudio)
            5 -> browserDB.getInstance().fileDataDao().getByExtensions(ArchiveExtensions.archives)
            else -> browserDB.getInstance().fileDataDao().getByExtensions(ApkFileInfo.extensions)
        }
        val filesToKeep = mutableListOf<Any?>()
        val filesToDelete = mutableListOf<Any?>()
        // Only rows whose path still exists on disk become items. The rest are gathered for
        // removal, so stale entries never reach the list.
        for (fileData in videoData) {
            if (File(fileData.data).exists()) {
                filesToKeep.add(MediaScanner.toMediaItem(fileData))
            } else {
                filesToDelete.add(fileData)
            }
        }
        // Drop the rows whose files no longer exist
        val dao = browserDB.getInstance().fileDataDao()
        // This step runs before the emit. It is invoked even when filesToDelete is empty.
        Y0.c_2.L(
            dao.database as BrowserDB_Impl,
            false,
            true,
            BrowserActionFunction(7, dao, filesToDelete)
        )
        // Emits exactly once, with the kept items in the order the DAO returned them.
        collector.emit(filesToKeep)
    }
}
