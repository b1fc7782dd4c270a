package app.bookmark

import android.app.Activity.RESULT_OK
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.adapter.BaseAdapter
import com.ixvoro.quick.browser.ui.torvibex.bookmark.SelectBookmarkFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FolderSelectHandler(
    val activity: SelectBookmarkFolderActivity
) : f.b_2<f.a_2>,
    P5.f_2 {

    /**
     * Only RESULT_OK triggers a folder reload on IO; any other result code is ignored.
     */
    override fun a(result: f.a_2) {

        when (result.n) {
            RESULT_OK -> {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    loadFoldersJob(activity)
                }
            }
        }
    }

    /**
     * A row click makes that folder the destination. An out-of-range position leaves both ids
     * null.
     */
    override fun d(
        adapter: BaseAdapter<*, *>,
        view: View,
        position: Int
    ) {

        val selectedBookmark =
            activity.folderAdapter.value.items.getOrNull(position)?.bookmark

        activity.run {
            bookmarkId = selectedBookmark?.uuid
            // currentFolderId receives the folder name, not an id; it is returned as
            // KEY_BOOKMARK_NAME.
            currentFolderId = selectedBookmark?.name

            val originalId = originalBookmarkId
            val newId = bookmarkId

            // Moves only when both ids are non-empty and differ; otherwise the activity finishes
            // without setting a result.
            if (!originalId.isNullOrEmpty() && !newId.isNullOrEmpty() && originalId != newId) {
                lifecycleScope.launch {
                    finishSelectionJob(activity)
                }
            } else {
                finish()
            }
        }
    }
}
