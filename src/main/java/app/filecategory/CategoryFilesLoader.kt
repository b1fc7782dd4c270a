/*
 * Loads the stored file rows for one category, keeps only the rows whose file still exists on
 * disk, deletes the rest from the database and emits the survivors as UI items. Type 0 selects
 * images, 1 videos, 2 documents, 4 audio and 5 archives. Any other value, 3 included, selects APK
 * extensions.
 */
package app.filecategory

import app.browser.MediaItem2
import app.file.opener.MediaScanner
import com.ixvoro.quick.browser.db.BrowserDB
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import file.type.ApkFileInfo
import file.type.AudioExtensions
import file.type.DocumentExtensions
import file.type.ArchiveExtensions
import file.type.VideoExtensions
import file.type.ImageExtensions

class CategoryFilesLoader(private val type: Int) {

    suspend fun collectTo(collector: FlowCollector<Any?>) {
        val browserDB = BrowserDB
        val videoData = when (this.type) {
            0 -> browserDB.getInstance().getServiceHolder().getByExtensions(ImageExtensions.images)
            1 -> browserDB.getInstance().getServiceHolder().getByExtensions(VideoExtensions.videos)
            2 -> browserDB.getInstance().getServiceHolder().getByExtensions(DocumentExtensions.allDocuments)
            4 -> browserDB.getInstance().getServiceHolder().getByExtensions(AudioExtensions.allAudio)
            5 -> browserDB.getInstance().getServiceHolder().getByExtensions(ArchiveExtensions.archives)
            else -> browserDB.getInstance().getServiceHolder().getByExtensions(ApkFileInfo.extensions)
        }
        val filesToKeep = mutableListOf<Any?>()
        val filesToDelete = mutableListOf<Any?>()
        for (fileData in videoData) {
            // Existence is checked on disk row by row, so a file removed outside the app is
            // dropped on the next load.
            if (File(fileData.data).exists()) {
                filesToKeep.add(MediaScanner.toMediaItem(fileData))
            } else {
                filesToDelete.add(fileData)
            }
        }
        // Drop the rows whose files no longer exist
        val dao = browserDB.getInstance().getServiceHolder()
        // Each stale row is cast to MediaItem2 to read its path. With nothing stale, this is
        // called with an empty argument list.
        dao.deleteByPath(*filesToDelete.map { (it as MediaItem2).data }.toTypedArray())
        // The emitted list is an ArrayList, which CategoryListCollector relies on when it casts.
        collector.emit(filesToKeep)
    }
}
