package app.download.adapter

import app.analytics.MediaFileEntry
import app.browser.MediaItem
import com.ixvoro.quick.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fills the row's source from the HLS download table by url and name, on the caller's dispatcher.
 */
suspend fun loadDownloadInfo(
    mediaItem: Ref.ObjectRef<Any?>,
    listItem: MediaFileEntry,
    recyclerView: DownloadListAdapter,
    index: Int
) {
    (mediaItem.element as MediaItem).source = BrowserDB.getInstance().getM3u8DownloadDao().find(listItem.url, listItem.name)
    // The adapter is notified on Main, where RecyclerView expects change notifications.
    withContext(Dispatchers.Main) {
        recyclerView.notifyItemChanged(index)
    }
}
