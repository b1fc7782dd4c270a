package app.bookmark

import app.browser.WebHistory
import app.launch.getIconFilePath
import app.launch.safeUrlFetch
import com.ixvoro.quick.browser.ui.torvibex.bookmark.RandomImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadFaviconJob(
    position: Int,
    bookmark: WebHistory,
    icon: RandomImageView
) {

    // -1 means the holder had no adapter position when bound, so no lookup is made.
    if (position == -1) return
    val pageUrl = bookmark.url

    // Look up the stored favicon record for this URL
    val result = withContext(Dispatchers.IO) { pageUrl?.safeUrlFetch() }

    // Use the stored icon path, or fall back to the default path for the URL
    val iconPath = result?.url ?: getIconFilePath(bookmark.url)

    // The view is only touched on the main thread.
    withContext(Dispatchers.Main) {
        icon.loadFavicon(iconPath, bookmark)
    }
}
