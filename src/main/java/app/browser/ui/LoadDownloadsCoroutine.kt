/*
 * Looks up stored download records that match the first media item's URL and title, with null
 * replaced, then hands them to downloadStart on the main thread.
 */
package app.browser.ui

import androidx.appcompat.app.AppCompatActivity
import app.browser.MediaItem as DownloadEntity
import app.media.MediaItem
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * downloads must not be empty.
 */
internal suspend fun loadDownloads(downloads: ArrayList<MediaItem>, activity: AppCompatActivity, self: BrowserFragment) {
    val info = downloads[0]
    val title = Ref.ObjectRef<String>()
    title.element = (downloads[0].title ?: "")
    val url = Ref.ObjectRef<String>()
    url.element = (downloads[0].url ?: "")
    val d = Ref.ObjectRef<List<DownloadEntity>>()
    // The query runs on the caller's dispatcher; only downloadStart, which shows UI, is switched
    // to Main.
    d.element = BrowserDB.getInstance().getDownloadDao().getByUrlAndTitle(url.element, title.element)
    withContext(Dispatchers.Main) {
        downloadStart(d, downloads, activity, self, url, title, info)
    }
}
