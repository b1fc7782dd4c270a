package app.bookmark

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.binding.BookmarkCreateBinding
import com.ixvoro.quick.browser.ui.torvibex.bookmark.BookmarkCreateActivity

/** Answer of the folder picker on the bookmark edit screen (kind 11): the bookmark goes to the chosen folder. */
class ListRefresher(private val activity: BookmarkCreateActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) return
        activity.bookmark?.parentId = data.getStringExtra("KEY_BOOKMARK_ID") ?: return
        (activity.binding as BookmarkCreateBinding).tvFolderValue.text = data.getStringExtra("KEY_BOOKMARK_NAME")
    }
}
