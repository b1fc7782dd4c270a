/*
 * Rebuilds owner.videoInfos from owner.pendingVideos, refreshing each item from its stored
 * download record. It then hands the list to populateList on the main thread, and that function
 * clears the loading flag set here.
 */
package app.dialog

import com.ixvoro.quick.browser.db.BrowserDB
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadVideoInfo(owner: DetectDialog, loadStatus: Boolean) {
    try {
        owner.loading = true
        owner.videoInfos.clear()
        for ((index, mediaObject) in owner.pendingVideos.withIndex()) {
            if (mediaObject.url != null) {
                val d = BrowserDB.getInstance().getDownloadDao().queryByUrl(mediaObject.url!!)
                if (d != null) {
                    mediaObject.state = d.quality
                    mediaObject.progress = d.priority
                    mediaObject.title = d.title
                    if (mediaObject.progress > 0) { //Downloaded
                        // A record with progress above zero but no file at its stored path is
                        // reset to the not-downloaded values.
                        if (!File(d.url!!).exists()) {
                            mediaObject.progress = -1
                            mediaObject.state = 0
                            mediaObject.title = null
                        }
                    }
                } else mediaObject.progress = -1
            }
            val children = mediaObject.variants
            if (children != null) {
                for (child in children) {
                    // Each variant is tagged with its parent's index in the pending list.
                    child?.level = index
                }
            }
            mediaObject.isRoot = index == 0
            if (loadStatus) {
                // With loadStatus, progress 100 or -1 selects the item, so a download whose file
                // was missing (reset to -1) is selected again while progress 40 stays unselected.
                if (mediaObject.progress == -1 || mediaObject.progress == 100) { //Not exist and finished
                    mediaObject.selected = true
                } else {
                    mediaObject.selected = false
                }
            }
            mediaObject.attempts = 0
            owner.videoInfos.add(mediaObject)
        }
    } catch (ignored: Exception) {
    }

    // This runs even if the loop threw, so a partly rebuilt list is still shown.
    withContext(Dispatchers.Main) {
        populateList(owner)
    }
}
