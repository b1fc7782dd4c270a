/*
 * Handles clicks on the folder picker's toolbar buttons. Action 0 behaves as back; any other value
 * opens CreateBookmarkFolderActivity through the activity's result launcher, and does nothing
 * while that launcher is null.
 */
package app.bookmark

import android.content.Intent
import android.view.View
import com.ixvoro.quick.browser.ui.torvibex.bookmark.CreateBookmarkFolderActivity
import com.ixvoro.quick.browser.ui.torvibex.bookmark.SelectBookmarkFolderActivity

class FolderToolbarAction(
    val activity: SelectBookmarkFolderActivity,
    val action: Int
) : (View) -> Unit {

    override fun invoke(view: View) {

        when (action) {

            0 -> activity.onBackPressed()
            else -> activity.activityResultLauncher?.launch(
                Intent(activity, CreateBookmarkFolderActivity::class.java)
            )
        }
    }
}
