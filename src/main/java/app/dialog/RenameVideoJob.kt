package app.dialog

import app.browser.VideoInfo
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RenameVideoJob(
    newName: String,
    videoItem: VideoInfo,
    adapter: VideoListAdapter,
    holder: VideoItemViewHolder,
    dialog: DetectDialog,
) {

    // When no stored download has this name, nothing happens. A match goes to AnalysisFrame on
    // Main.
    val existingItem = BrowserDB.Companion.database().downloadDao().queryByName(newName)
    if (existingItem != null) {
        withContext(
            Dispatchers.Main,
            AnalysisFrame(existingItem, videoItem, adapter, holder, dialog)
        )
    }
}
