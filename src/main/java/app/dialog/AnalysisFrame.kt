package app.dialog

import app.download.tools.MediaDownloader
import app.launch.AppScope
import app.media.MediaItem
import com.ixvoro.quick.browser.download.DownloadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The pause button of a detect sheet row, on Main, once the row's download ([download], its
 * download_data row) is found: a running download (state 2) stops as the notification's stop
 * does, any other goes on as its resume does.
 */
class AnalysisFrame(
    val download: app.browser.MediaItem,
    val videoItem: MediaItem,
    val adapter: VideoListAdapter,
    val holder: VideoItemViewHolder,
    val dialog: DetectDialog,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (download.quality == 2) {
            MediaDownloader.cancelDownloadTask(download.version)
            videoItem.state = 3
        } else {
            videoItem.state = 2
            AppScope.appScope.launch { DownloadService.resumeDownload(download.name, download.title) }
        }
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
    }
}
