package app.browser.ui

import androidx.appcompat.app.AppCompatActivity
import app.data.DownloadEntity
import app.launch.ToastUtils
import app.media.MediaItem
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.download.DownloadService
import kotlin.jvm.internal.Ref

/**
 * downloads must not be empty; it runs on the main thread.
 */
internal fun downloadStart(tabsRef: Ref.ObjectRef<List<DownloadEntity>>, downloads: ArrayList<MediaItem>, activity: AppCompatActivity, self: BrowserFragment, urlRef: Ref.ObjectRef<String>, nameRef: Ref.ObjectRef<String>, info: MediaItem) {
    // An existing record whose type is not 4 shows a toast and stops; no record, or type 4, goes
    // on.
    if (tabsRef.element.isNotEmpty() && tabsRef.element[0].type != 4) {
        ToastUtils.showToast(R.string.new_download_vip)
    } else {
        val list = downloads[0].list
        if (list != null) {
            // Returns silently if the fragment has been detached.
            val downlaodActivity = self.activity ?: return

            if (!downlaodActivity.isFinishing() && !downlaodActivity.isDestroyed()) {
                DownloadService.showQualityPicker(
                    downlaodActivity as AppCompatActivity, urlRef.element, nameRef.element, list,
                    (info.size.takeIf { it != 0L }),
                )

            }
        } else {
            // Without a list, the item's artist and title are passed, with null values replaced by
            // "".
            DownloadService.startDownloadTask(
                activity,
                downloads[0].artist ?: "",
                downloads[0].title ?: "", downloads[0].size
            )
        }
    }
}
