/*
 * Decides how to start a download for the first media item. If the first stored record's type is
 * not 4, a toast is shown and nothing else happens. An item with variants opens the format picker,
 * but only while the fragment's activity is live. An item without variants starts the download
 * task directly.
 */
package app.browser.ui

import androidx.appcompat.app.AppCompatActivity
import app.browser.MediaItem as DownloadEntity
import app.download.tools.MediaDownloader
import app.launch.showToastFromResource
import app.media.MediaItem
import com.ixvoro.quick.browser.R
import kotlin.jvm.internal.Ref

/**
 * downloads must not be empty, because only downloads[0] is read; info is the same first item,
 * passed in separately.
 */
internal fun downloadStart(tabsRef: Ref.ObjectRef<List<DownloadEntity>>, downloads: ArrayList<MediaItem>, activity: AppCompatActivity, self: BrowserFragment, urlRef: Ref.ObjectRef<String>, nameRef: Ref.ObjectRef<String>, info: MediaItem) {
    // Only the first stored record is checked, so an empty list, or a first record of type 4, goes
    // on to the download.
    if (tabsRef.element.isNotEmpty() && tabsRef.element[0].type != 4) {
        showToastFromResource(R.string.new_download_vip)
    } else {
        // The video's qualities (list) are its variants.
        val list = downloads[0].variants
        if (list != null) {
            // A detached fragment has no activity, so the picker is skipped.
            val downlaodActivity = self.activity ?: return

            if (!downlaodActivity.isFinishing() && !downlaodActivity.isDestroyed()) {
                // contentLength is null when the size is 0, so zero is never passed as a known
                // length.
                MediaDownloader.showVideoFormats(
                    downlaodActivity as AppCompatActivity, url = urlRef.element, name = nameRef.element, list = list,
                    contentLength = (info.size.takeIf { it != 0L }),
                )

            }
        } else {
            // Without a list, the item's title and URL are passed, with null values replaced by
            // "".
            MediaDownloader.startDownloadTask(
                activity,
                downloads[0].title ?: "",
                downloads[0].url ?: "", downloads[0].size
            )
        }
    }
}
