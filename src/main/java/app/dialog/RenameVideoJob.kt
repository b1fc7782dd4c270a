/*
 * Looks up a download record by passing the new name to queryByUrl; only when a record is found
 * does it run AnalysisFrame on the main dispatcher with both items, the adapter, the row and the
 * dialog.
 */
package app.dialog

import app.media.MediaItem
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RenameVideoJob(
    newName: String,
    videoItem: MediaItem,
    adapter: VideoListAdapter,
    holder: VideoItemViewHolder,
    dialog: DetectDialog,
) {

    val existingItem = BrowserDB.getInstance().getDownloadDao().queryByUrl(newName)
    if (existingItem != null) {
        withContext(
            Dispatchers.Main,
            AnalysisFrame(existingItem, videoItem, adapter, holder, dialog)
        )
    }
}
