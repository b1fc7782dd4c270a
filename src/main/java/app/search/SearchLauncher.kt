package app.search

import android.app.Activity
import android.content.Intent
import android.view.View

/**
 * Opens the search page (SearchActivity2) with the url to edit (KEY_URL) and the caller (KEY_FROM:
 * 0 the home page's search bar, 1 a page's top bar, 3 and 4 the history and bookmark searches). A
 * caller other than 0, 3 and 4 gets the address back as result 1331 (KEY_RESULT_SEARCH_URL).
 */
object SearchLauncher {
    @JvmStatic
    fun start(activity: Activity, url: String, anchor: View? = null, from: Int = 0) {
        val intent = Intent(activity, SearchActivity2::class.java)
            .putExtra("KEY_URL", url)
            .putExtra("KEY_FROM", from)
        activity.startActivityForResult(intent, 1331)
    }

    /** The page's top bar's name for start (TopNaviClickListener). */
    @JvmStatic
    fun startSearch(activity: Activity, url: String, anchor: View?, from: Int) = start(activity, url, anchor, from)
}
