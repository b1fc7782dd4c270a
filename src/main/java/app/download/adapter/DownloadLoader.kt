package app.download.adapter

import app.browser.MediaItem as DownloadTask
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DownloadLoader(
    private val fileName: String,
    private val url: String,
    private val task: DownloadTask,
    private val fileRef: Ref.ObjectRef<String>,
    private val activity: DownloadListActivity,
) {
    /**
     * Renames the download on the IO dispatcher (RenameDownloadFlow: fileName is the new name
     * without its extension, url the extension); the list is redrawn, or a taken name is told.
     */
    suspend fun load() {
        flow {
            RenameDownloadFlow(fileName, url, task, fileRef).run(this)
        }.flowOn(Dispatchers.IO).collect(BooleanRefreshCollector(activity))
    }
}
