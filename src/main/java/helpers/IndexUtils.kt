package helpers

import android.app.Activity
import android.content.Intent
import com.ixvoro.quick.browser.ui.torvibex.BookmarkActivity

/** Opens the bookmarks and history screen on a page (KEY_INDEX: 0 bookmarks, 1 history). */
object IndexUtils {
    fun openBookmarkPage(activity: Activity, index: Int) {
        activity.startActivity(Intent(activity, BookmarkActivity::class.java).putExtra("KEY_INDEX", index))
    }
}
