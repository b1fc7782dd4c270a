/*
 * Rebuilds the folder picker's list. Folders are queried from the bookmark DAO on whatever
 * dispatcher the caller uses, and a synthetic Desktop root entry is appended. The entry whose uuid
 * equals the activity's bookmarkId is marked selected, and the list is submitted to the adapter on
 * the main thread.
 */
package app.bookmark

import app.startup2.StartupManager
import app.browser.WebHistory
import navigation.NavigationManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.torvibex.bookmark.SelectBookmarkFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadFoldersJob(activity: SelectBookmarkFolderActivity) {

    val folders = BrowserDB.getInstance().getBookmarkDao().getFolders(
            StartupManager.getEnterRespId(),
            DeleteStatus.EXIST,
            (false),
        )

    // Checked after the query, so a picker that closed in the meantime gets no list submitted.
    if (activity.isDestroyed || activity.isFinishing) return

    // Create a "Desktop" (Root) item to serve as the top-level destination
    val desktopBookmark = WebHistory(
        0L,
        ItemType.FOLDER,
        activity.getString(R.string.desktopBar),
        "",
        0,
        "",
        "0"
    )
    // The root uses uuid "0", which FolderAdapter treats as Desktop. It goes last in the list and
    // is selected when bookmarkId is "0".
    val deskTopFolderMarker = BookmarkItem(
        bookmark = desktopBookmark,
        isSelected = activity.bookmarkId == desktopBookmark.uuid,
        isExpanded = NavigationManager.matchesCustomNavigation(desktopBookmark.url)
    )

    // Wrap each found folder into a BookmarkItem and append the root marker
    val folderItems = folders
        .map {
            BookmarkItem(
                bookmark = it,
                isSelected = activity.bookmarkId == it.uuid
            )
        } + deskTopFolderMarker

    withContext(Dispatchers.Main) {
        activity.folderAdapter.value.submitList(folderItems)
    }
}
