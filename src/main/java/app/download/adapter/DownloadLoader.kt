package app.download.adapter

import app.browser.DownloadTask
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DownloadLoader(
    private val fileName: String,
    private val url: String,
    private val task: DownloadTask,
    private val fileRef: Ref.ObjectRef<File>,
    private val activity: DownloadListActivity,
) {
    /**
     * Runs loadList on the IO dispatcher; the refresh then runs back in the caller's context,
     * without using the loaded value.
     */
    suspend fun load() {
        flow {
            emit(activity.loadList())
        }.flowOn(Dispatchers.IO).collect {
            activity.refreshListing(dialog = null)
        }
    }
}
