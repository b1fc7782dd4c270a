/*
 * Handles the four click targets of a download row, picked by the type code fixed at construction.
 * Each call reads the row's item from the adapter at the holder's current layout position. It then
 * opens the finished file, shows a copy/share/delete menu, passes the item to the activity for
 * deletion, or resumes or cancels the transfer, changing quality on the item in place.
 */
package app.download.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.browser.MediaItem as DownloadData
import app.download.task.DownloadNotifier
import app.download.tools.MediaDownloader
import app.file.opener.FileOpener
import app.launch.AppScope
import kotlinx.coroutines.launch
import app.launch.showToastFromResource
import app.policy.ResumePolicy
import app.web.CompleterCallback
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.download.DownloadService
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import java.io.File
import ui.popup.ListPopup
import ui.popup.PopupItem

class ItemClickListener(
    val adapter: DownloadListAdapter,
    val viewHolder: DownloadViewHolder,
    val activity: DownloadListActivity,
    val type: Int
) : (View) -> Unit {
    override fun invoke(v: View) {
        when (type) {
            0 -> {
                val mediaItem = adapter.items[viewHolder.getLayoutPosition()] as DownloadData
                val filePath = mediaItem.url
                val file = File(filePath)
                if (file.exists()) {
                    // Finished means priority 100, or a non-zero size that modifiedTime equals;
                    // e.g. size 5000 with modifiedTime 5000 opens, while an existing unfinished
                    // file ignores the tap.
                    val isCompleted = (mediaItem.priority == 100) ||
                        (mediaItem.size != 0L && mediaItem.modifiedTime == mediaItem.size)
                    if (isCompleted) {
                        val context = viewHolder.itemView.context
                        FileOpener.openPath(context, filePath)
                    }
                } else {
                    // A missing file refreshes the whole bound list, then shows a long toast.
                    viewHolder.getBindingAdapter()?.notifyDataSetChanged()
                    Toast.makeText(activity, R.string.file_no_exist, Toast.LENGTH_LONG).show()
                }
            }

            1 -> {
                val popupWindowItemList = ArrayList<PopupItem>()

                val mediaItem = adapter.items[viewHolder.getLayoutPosition()] as DownloadData
                val copyLink = PopupItem(R.drawable.baseline_content_copy_black_24, R.string.copy_link)
                popupWindowItemList.add(copyLink)

                val file = File(mediaItem.url)
                // Copy link always comes first; the second entry is delete when the file is gone
                // and share when it exists.
                if (!file.exists()) {
                    val delete = PopupItem(R.drawable.baseline_delete_black_24, R.string.delete)
                    popupWindowItemList.add(delete)
                } else {
                    val share = PopupItem(R.drawable.baseline_share_black_24, R.string.share)
                    popupWindowItemList.add(share)
                }

                val listPopup = ListPopup(
                    activity,
                    popupWindowItemList,
                    CompleterCallback(popupWindowItemList, activity, mediaItem, 18)
                )
                activity.morePopup = listPopup

                val location = IntArray(2)
                v.getLocationOnScreen(location)
                val anchorY = location[1]
                val displayMetrics = AppScope.getSystemDisplayMetrics()
                val screenHeight = displayMetrics.heightPixels
                // A row whose top edge lies below mid-screen opens the menu above it; e.g. on a
                // 2000 px screen, y 1200 shows above and y 800 below with an offset.
                if (anchorY > screenHeight / 2) {
                    listPopup.showAbove(v)
                } else {
                    listPopup.showWithOffset(v)
                }
            }

            2 -> {
                val mediaItem = adapter.items[viewHolder.getLayoutPosition()] as DownloadData
                activity.deleteDownload(mediaItem)
            }

            else -> {
                val mediaItem = adapter.items[viewHolder.getLayoutPosition()] as DownloadData
                val newPriority = mediaItem.quality
                // Only quality 3 or 9 takes the resume path, and any other value cancels the task
                // by its version; an empty name returns before either.
                val isPaused = newPriority == 3 || newPriority == 9
                val name = mediaItem.name
                if (TextUtils.isEmpty(name)) {
                    return
                }
                if (isPaused) {
                    // Quality 9 also needs ResumePolicy.canResume(); otherwise only a toast
                    // appears and the item is left unchanged.
                    if (mediaItem.quality == 9 && !ResumePolicy.canResume()) {
                        showToastFromResource(activity, R.string.tip_file_type)
                    } else {
                        // Quality is reset to 0 and the row redrawn before resumeDownload is
                        // launched on the app scope, so the row updates without waiting for it.
                        mediaItem.quality = 0
                        adapter.notifyItemChanged(viewHolder.getLayoutPosition())
                        // The stored row tells an HLS download (its m3u8 record) from a file.
                        AppScope.appScope.launch { DownloadService.resumeDownload(name, mediaItem.title) }
                        DownloadNotifier.startDownloadNotice(mediaItem.title, name)
                    }
                } else {
                    MediaDownloader.cancelDownloadTask(mediaItem.version)
                }
            }
        }
    }
}
