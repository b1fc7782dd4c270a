/*
 * Applies events to the rows of DownloadListActivity's list. Type 0 takes a MediaFileEntry, 1 a
 * DeleteEvent, 2 a SessionRecord and any other type a DownloadInfo. Each branch changes the first
 * matching row and redraws only that index, because the return inside forEachIndexed leaves
 * onChanged and later duplicates stay untouched. The value must have the class its type expects
 * and the list must already hold a DownloadListAdapter, or the casts throw.
 */
package app.download.adapter

import androidx.lifecycle.Observer
import app.analytics.DeleteEvent
import app.analytics.DownloadInfo
import app.analytics.MediaFileEntry
import app.analytics.SessionRecord
import app.browser.MediaItem
import app.browser.TypedValue2
import app.launch.AppScope.appScope
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import kotlinx.coroutines.launch

class DownloadEventObserver(
    private val owner: DownloadListActivity,
    private val type: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(type){
            0->{
                val file = value as MediaFileEntry
                val adapter = owner.binding.recyclerView.adapter as DownloadListAdapter
                // Rows match when their name equals the event's url and their title equals its
                // name. Every item must be a TypedValue2, because this cast is unchecked.
                adapter.items.forEachIndexed { index, item ->
                    if ((item as TypedValue2).type == 1) {
                        val fileItem = item as MediaItem
                        if (fileItem.name == file.url && fileItem.title == file.name) {
                            // A differing convertName points the row at the converted file, with
                            // the path as its name and mp4 as its icon. The m3u8 branch below is
                            // therefore reached only when no conversion renamed the file.
                            if (file.convertName != file.name) {
                                fileItem.title = file.convertName
                                fileItem.name = file.path
                                fileItem.iconUrl = "mp4"
                                fileItem.source = null
                            }
                            fileItem.quality = 4
                            fileItem.priority = 100
                            // m3u8 rows are refreshed in a coroutine on appScope that receives the
                            // adapter and the index, and this branch does not notify the adapter
                            // itself.
                            if(fileItem.iconUrl=="m3u8"){
                                appScope.launch {
                                    refreshM3u8Item(fileItem, file, adapter, index)
                                }
                                return
                            }
                            adapter.notifyItemChanged(index)
                            return
                        }
                    }
                }

            }
            1 -> {
                val result = value as DeleteEvent
                val adapter = owner.binding.recyclerView.adapter as DownloadListAdapter
                adapter.items.forEachIndexed { index, item ->
                    if ((item as TypedValue2).type == 1) {
                        val fileItem = item as MediaItem
                        if (fileItem.name == result.url && fileItem.title == result.name) {
                            // The deletion runs on appScope with the row and the index it has at
                            // the moment the event arrives.
                            appScope.launch {
                                deleteDownloadItem(result, fileItem, adapter, index)
                            }
                            return
                        }
                    }
                }
            }
            2 -> {
                val history = value as SessionRecord
                val adapter = owner.binding.recyclerView.adapter as DownloadListAdapter
                adapter.items.forEachIndexed { index, item ->
                    if (item is MediaItem&& item.url == history.name) {
                        item.duration = history.timestamp
                        adapter.notifyItemChanged(index)
                        return
                    }
                }
            }
            else -> {
                val info = value as DownloadInfo
                val adapter = owner.binding.recyclerView.adapter as DownloadListAdapter
                adapter.items.forEachIndexed { index, item ->
                    if ((item as TypedValue2).type == 1) {
                        val fileItem = item as MediaItem
                        if (fileItem.name == info.url && fileItem.title == info.name) {
                            // Copies status into priority, speed into artist and size into size.
                            // Quality becomes 3 for a resumable download and 2 otherwise, so
                            // resumable false gives 2.
                            fileItem.priority = info.status
                            fileItem.artist = info.speed
                            fileItem.size = info.size
                            fileItem.quality =
                                if (info.resumable) 3 else 2
                            adapter.notifyItemChanged(index)
                            return
                        }
                    }
                }
            }
        }
    }

}
