package app.file.opener

import app.browser.MediaItem
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.file.VideoOpenActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The player's source-page button (VideoPlayerClickHandler kind 5), run on AppScope: finds the download
 * row of the played file, whose album is the page it was downloaded from, and has
 * OpenMainActivityCoroutine open that page in a new tab of the main window. Written from its caller.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun OpenInHereCoroutine(activity: VideoOpenActivity, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    val item: MediaItem? = BrowserDB.getInstance().getDownloadDao().queryByPath(activity.filePath).firstOrNull()
    withContext(Dispatchers.Main, OpenMainActivityCoroutine(activity, item, null) as suspend CoroutineScope.() -> Unit)
}
