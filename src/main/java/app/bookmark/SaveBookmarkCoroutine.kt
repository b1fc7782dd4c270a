/*
 * Saves the bookmark held by the create screen, then closes the screen with RESULT_OK. The form's
 * name and URL are written onto that bookmark, its update time is set, and it is inserted through
 * the bookmark DAO. If the add-to-navigation icon is selected and the URL is found, it is also
 * added to navigation. With no bookmark on the activity, nothing is stored but the screen still
 * closes with RESULT_OK.
 */
package app.bookmark

import app.binding.BookmarkCreateBinding
import android.app.Activity
import app.launch.AppScope
import app.launch.KeyValueStore
import app.launch.getIconFilePath
import app.shorts.DatabaseAction
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.torvibex.bookmark.BookmarkCreateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationManager

suspend fun saveBookmarkCoroutine(activity: BookmarkCreateActivity, title: String, urlText: String) {
    activity.bookmark?.let { bookmark ->
        bookmark.name = title
        bookmark.url = urlText
        if (activity.intent.getBooleanExtra("KEY_BOOKMARK_EDIT", false)) {
            val folderId = bookmark.parentId
            KeyValueStore.put(folderId, "BOOKMARK_FOLDER_ID")
            // rememberBookmarkFolder is in no file of the first commit:
            // Launched on AppScope rather than the activity's scope.
            /*
            AppScope.appScope.launch {
                rememberBookmarkFolder(folderId)
            }
            */
        }
        // The update time is set on every save, new or edited.
        bookmark.updateTime = System.currentTimeMillis()
        val db = BrowserDB
        db.getInstance().getBookmarkDao().insert(bookmark)
        val cb = activity.binding as BookmarkCreateBinding
        // The URL is looked up again after the insert, so navigation is added only for a URL now
        // found in the bookmark table.
        if (cb.ivAddToNavigation.isSelected && db.getInstance().getBookmarkDao().findByUrl(bookmark.url) != null) {
            val iconPath = getIconFilePath(bookmark.url)
            NavigationManager.addNavigation(bookmark.url, bookmark.name, iconPath, "", DatabaseAction(27))
        }
    }
    // UI work returns to the main thread only after the insert and any navigation add have
    // finished.
    withContext(Dispatchers.Main) {
        listenToHistorySync(activity)
    }
}

/** The edit is stored: the screen closes and its caller (the bookmarks page) reloads. */
fun listenToHistorySync(activity: BookmarkCreateActivity) {
    activity.setResult(Activity.RESULT_OK)
    activity.finish()
}
