/*
 * Reloads the current folder's bookmarks when a launched screen finishes with RESULT_OK. Both kind
 * branches do the same thing, and other result codes are ignored.
 */
package app.bookmark

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.viewmodel.BookmarkSearchViewModel

// Reloads the bookmarks of the current folder when a launched screen returns RESULT_OK
class BookmarkResultCallback(val fragment: BookmarkSearchFragment, val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0, 1 -> {
                // -1 is Activity.RESULT_OK, the code that listenToHistorySync sets after a save.
                if (result.resultCode == -1) {
                    BookmarkSearchViewModel.loadBookmarks(fragment.viewModel, fragment.currentFolderId)
                }
            }
            else -> {
                if (result.resultCode == -1) {
                    BookmarkSearchViewModel.loadBookmarks(fragment.viewModel, fragment.currentFolderId)
                }
            }
        }
    }
}
