/*
 * Handles the create screen's clicks, and kind picks the action: 0 goes back, 1 opens the folder
 * picker with the bookmark's current parent id, and any other value checks the name and URL
 * fields, then saves on the IO dispatcher. The save runs saveBookmarkCoroutine, which closes the
 * activity on the main thread once the bookmark is stored.
 */
package app.bookmark

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.BookmarkCreateBinding
import com.ixvoro.quick.browser.ui.torvibex.bookmark.BookmarkCreateActivity
import com.ixvoro.quick.browser.ui.torvibex.bookmark.SelectBookmarkFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Click handler: back (0), folder select (1), save (else)
class BookmarkCreateClickListener(
    val activity: BookmarkCreateActivity,
    val kind: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> activity.onBackPressed()
            1 -> {
                activity.folderLauncher?.let { launcher ->
                    val folderId = activity.bookmark?.parentId ?: "0"
                    BookmarkFolders.getFolders().clear()
                    val intent = Intent(activity, SelectBookmarkFolderActivity::class.java)
                    intent.putExtra("KEY_BOOKMARK_ID", folderId)
                    // Nothing opens when folderLauncher is null, and in that case the shared
                    // folder list is not cleared either.
                    launcher.launch(intent)
                }
            }
            else -> {
                val binding = activity.binding as BookmarkCreateBinding
                val title = binding.edtName.text.toString().trim()
                val urlText = binding.edtUrl.text.toString().trim()
                // The URL may only be blank when its field is hidden
                if (title.isNotBlank() && (!urlText.isNullOrBlank() || binding.edtUrl.visibility != View.VISIBLE)) {
                    // The database write runs off the main thread. Input that fails the check does
                    // nothing and shows no message.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        saveBookmarkCoroutine(activity, title, urlText)
                    }
                }
            }
        }
    }
}
