package app.download.adapter

import app.analytics.DeleteEvent
import app.analytics.MediaFileEntry
import app.browser.MediaItem
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Posts the items that match query (all of them for an empty query) to downloads. */
fun DownloadViewModel.loadData(query: String) {
    downloads.postValue(filterItems(query))
}

/**
 * A finished HLS row: its m3u8 record (the source the row shows its cover from) is read again,
 * then the row at index is redrawn.
 */
suspend fun refreshM3u8Item(item: MediaItem, file: MediaFileEntry, adapter: DownloadListAdapter, index: Int) {
    item.source = BrowserDB.getInstance().getM3u8DownloadDao().find(file.url, file.name)
    withContext(Dispatchers.Main) { adapter.notifyItemChanged(index) }
}

/** A download removed elsewhere (its task failed for good): its row leaves the list. */
suspend fun deleteDownloadItem(event: DeleteEvent, item: MediaItem, adapter: DownloadListAdapter, index: Int) {
    withContext(Dispatchers.Main) {
        if (index < adapter.items.size && adapter.items[index] === item) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }
}
