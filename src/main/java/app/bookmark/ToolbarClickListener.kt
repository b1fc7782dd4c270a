/*
 * Handles the two title-bar buttons of the create-folder screen. One kind only backs out. The
 * other stores the typed name as a FOLDER row under the root folder "0", away from the main
 * thread, and then closes the screen with RESULT_OK.
 */
package app.bookmark

import android.app.Activity
import android.view.View
import app.browser.WebHistory
import app.binding.ActivityCreateFolderBinding
import androidx.lifecycle.lifecycleScope
import app.launch.showToastFromResource
import app.startup2.StartupManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.torvibex.bookmark.CreateBookmarkFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Title bar of CreateBookmarkFolderActivity: kind 0 goes back, 1 saves the folder in the root folder. */
class ToolbarClickListener(private val activity: CreateBookmarkFolderActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (kind == 0) {
            activity.onBackPressed()
            return
        }
        val name = (activity.binding as ActivityCreateFolderBinding).edtName.text.toString().trim()
        // The name is trimmed first, so a name of only spaces counts as empty: the toast shows and
        // the screen stays open.
        if (name.isBlank()) {
            showToastFromResource(R.string.text_not_be_empty)
            return
        }
        val folder = WebHistory(StartupManager.getEnterRespId(), ItemType.FOLDER, name, "",
            BookmarkFolders.getFolderColor(activity), "0", null)
        // lifecycleScope runs on the main thread, so only the insert moves to IO, and setResult
        // and finish run after it returns. If the screen is destroyed first, the scope is
        // cancelled and neither of them runs.
        activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) { BookmarkFolders.addItem(folder) }
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
