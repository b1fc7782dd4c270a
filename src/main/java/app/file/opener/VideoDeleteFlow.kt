package app.file.opener

import app.task.TaskCollector
import file.type.FileInfo
import app.format.FileNameFormatter
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File

/**
Performs the deletion of a video file and its associated resources.
The deletion runs inside a Flow on the given dispatcher, and its result
is collected by the callback collector.
 */
class VideoDeleteFlow(
    val item: FileInfo,
    val callback: () -> Unit,
) {

    /**
     * The callback runs through the collector only after all three steps finish. An exception in
     * any step skips emit.
     */
    suspend operator fun invoke() {
        // Run the deletion flow on its dispatcher and collect the result here
        flow {
            // Delete the file, rescan its parent folder and drop its database entry
            FileNameFormatter.deleteFile(item.path)
            // The parent folder is rescanned because the file itself is already gone.
            MediaScanner.scanPaths(
                arrayOf(File(item.path).parent)
            )
            BrowserDB.getInstance().getServiceHolder().deleteByPath(item.path)

            // Signal completion to the collector
            emit(Unit)
        }.flowOn(Dispatchers.IO).collect(TaskCollector(2, item, callback))
    }
}
