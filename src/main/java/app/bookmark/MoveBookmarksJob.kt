/*
 * Reparents every bookmark in the activity's bookmarksToMove under bookmarkId, or under an empty
 * parent id when that is null. Each one gets the current time, and all are written back with
 * insertAll.
 */
package app.bookmark

import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.torvibex.bookmark.SelectBookmarkFolderActivity

suspend fun moveBookmarksJob(
    activity: SelectBookmarkFolderActivity
) {
    val targetParentId = activity.bookmarkId ?: ""

    // Update each entity's parentId, then persist
    activity.bookmarksToMove.forEach { bookmark ->

        bookmark.parentId = targetParentId
        bookmark.updateTime = System.currentTimeMillis()
    }

    BrowserDB.getInstance().getBookmarkDao()
        .insertAll(activity.bookmarksToMove)
}
