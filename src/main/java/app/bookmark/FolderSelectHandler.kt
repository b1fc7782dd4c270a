/*
 * Handles two events for the folder picker activity. When the launched activity returns RESULT_OK,
 * the folder list is reloaded on the IO dispatcher; other result codes are ignored. A row click
 * stores the clicked folder's uuid and name on the activity. It then either runs
 * finishSelectionJob, which may move bookmarks and then sets a result, or just finishes.
 */
package app.bookmark

import android.app.Activity.RESULT_OK
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvoro.quick.browser.ui.torvibex.bookmark.SelectBookmarkFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FolderSelectHandler(
    val activity: SelectBookmarkFolderActivity
) : ActivityResultCallback<ActivityResult>,
    BaseQuickAdapter.OnItemClickListener<BookmarkItem> {

    override fun onActivityResult(result: ActivityResult) {

        when (result.resultCode) {
            RESULT_OK -> {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    loadFoldersJob(activity)
                }
            }
        }
    }

    override fun onClick(
        adapter: BaseQuickAdapter<BookmarkItem, *>,
        view: View,
        position: Int
    ) {

        val selectedBookmark =
            activity.folderAdapter.value.items.getOrNull(position)?.bookmark

        activity.run {
            bookmarkId = selectedBookmark?.uuid
            currentFolderId = selectedBookmark?.name

            val originalId = originalBookmarkId
            val newId = bookmarkId

            // Both ids must be non-empty and different. With original "a", clicking "b" runs
            // finishSelectionJob, while clicking "a" again or an out-of-range row (null ids) only
            // finishes.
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
