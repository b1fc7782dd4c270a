/*
 * Checks a proposed video name inside a coroutine: it reads the VideoInfo at the holder's current
 * row and, when a file with that name already exists in the video's registered download folder,
 * only shows a toast. Otherwise it loads the download records with that name and hands them to
 * RenameResultTask on the main dispatcher.
 */
package app.dialog

import app.browser.VideoInfo
import app.message.MessageUtils
import app.web.DownloadRegistry
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdCallback(
    val adapter: VideoListAdapter,
    val holder: VideoItemViewHolder,
    val newName: String,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val videoItem = adapter.items.get(holder.getLayoutPosition()) as VideoInfo
        // only videos with a registered download path are checked on disk, in that folder
        val dir = DownloadRegistry.downloadPaths.get(videoItem.url)?.toString() ?: ""
        if (File(dir, newName).exists()) {
            MessageUtils.showToast(R.string.toast_msg_rename_name_exist)
        } else {
            val sameNamed = BrowserDB.Companion.database().downloadDao().queryAllByName(newName)
            withContext(
                Dispatchers.Main,
                RenameResultTask(sameNamed, holder, newName)
            )
        }
    }
}
