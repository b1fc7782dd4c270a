package app.download.adapter

import app.analytics.DeleteEvent
import app.analytics.MediaFileEntry
import app.browser.MediaItem
import kotlin.jvm.internal.Ref

/** Posts the items that match query (all of them for an empty query) to downloads. */
fun DownloadViewModel.loadData(query: String) {
    downloads.postValue(filterItems(query))
}

/**
 * A finished HLS row: its m3u8 record (the source the row shows its cover from) is read again,
 * then the row at index is redrawn (the given loadDownloadInfo).
 */
suspend fun refreshM3u8Item(item: MediaItem, file: MediaFileEntry, adapter: DownloadListAdapter, index: Int) =
    loadDownloadInfo(Ref.ObjectRef<Any?>().apply { element = item }, file, adapter, index)

/** A stopped download (DeleteEvent): its row is read again and redrawn (the given ExistingRecordCheck). */
suspend fun deleteDownloadItem(event: DeleteEvent, item: MediaItem, adapter: DownloadListAdapter, index: Int) =
    ExistingRecordCheck(event, Ref.ObjectRef<MediaItem>().apply { element = item }, adapter, index).run()
