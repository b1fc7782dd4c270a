/*
 * Looks up the name of the bookmark's parent folder and shows it on the create screen. The
 * database lookup runs on the caller's dispatcher, and only the text update switches to the main
 * thread.
 */
package app.bookmark

import app.browser.WebHistory
import app.binding.BookmarkCreateBinding
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.torvibex.bookmark.BookmarkCreateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBookmarkTitleCoroutine(bookmark: WebHistory, activity: BookmarkCreateActivity) {
    // Parent id "0" is the root and shows the localized bookmarks label. An id with no stored
    // folder gives a null name, which leaves the row text empty.
    val folderName = if (bookmark.parentId == "0")
        activity.getString(R.string.bookmarks)
    else
        BrowserDB.getInstance().getBookmarkDao().findBookmarkById(bookmark.parentId)?.name
    withContext(Dispatchers.Main) { resolveTitle(activity, folderName) }
}

/** Shows the bookmark's folder name on the folder row. */
fun resolveTitle(activity: BookmarkCreateActivity, folderName: String?) {
    (activity.binding as BookmarkCreateBinding).tvFolderValue.text = folderName
}
