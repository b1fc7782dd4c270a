package app.bookmark

import android.app.Activity.RESULT_OK
import android.content.Intent
import com.ixvoro.quick.browser.ui.torvibex.bookmark.SelectBookmarkFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Nothing moves unless there are bookmarks and the destination changed. The result is set and the
 * activity finished either way.
 */
suspend fun finishSelectionJob(activity: SelectBookmarkFolderActivity) {
    // Check if we have bookmarks to move AND if the destination has actually changed
    if (activity.bookmarksToMove.isNotEmpty() && activity.originalBookmarkId != activity.bookmarkId) {

        // Perform the heavy database/IO work on the IO dispatcher
        withContext(Dispatchers.IO) {

            moveBookmarksJob(activity)
        }
    }

    // Return the result to the caller
    activity.setResult(
        RESULT_OK,
        Intent().apply {
            // bookmarkId is the chosen folder's uuid, or "0" for the root row.
            putExtra("KEY_BOOKMARK_ID", activity.bookmarkId)
            putExtra("KEY_BOOKMARK_NAME", activity.currentFolderId)
        }
    )
    activity.finish()
}
