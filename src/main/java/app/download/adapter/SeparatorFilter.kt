/*
 * Removes one task (type 1) from the view model's items and tidies the separators (type 0) left
 * around it. The result replaces viewModel.items. Then either the whole list is emitted or, when a
 * query is set, the filtered items.
 */
package app.download.adapter

import app.browser.MediaItem as DownloadTask
import app.browser.TypedValue2 as ListItem
import kotlinx.coroutines.flow.FlowCollector

class SeparatorFilter(
    private val viewModel: DownloadViewModel,
    private val task: DownloadTask,
) {
    suspend fun emitTo(collector: FlowCollector<MutableList<ListItem>>) {
        val items = viewModel.items

        val items2 = mutableListOf<ListItem>()
        items.forEachIndexed { index, downloadTask ->
            when {
                downloadTask.type == 0 -> {
                    // a separator directly after another separator replaces it
                    if (index > 0 && items2[items2.size - 1].type == 0) {
                        items2.removeAt(items2.size - 1)
                    }
                    items2.add(downloadTask)
                }

                downloadTask.type == 1 -> {
                    // Matched by equals. Only the removed task is skipped, and the loop continues
                    // with the next entry.
                    if (downloadTask == task) {
                        return@forEachIndexed
                    }
                    items2.add(downloadTask)
                }

                else -> {
                    items2.add(downloadTask)
                }
            }
        }

        // A lone separator between the opening and closing entries is dropped. For example,
        // opening entry, separator, closing entry becomes opening entry, closing entry once the
        // last task is gone.
        if (items2.size == 3 && items2[1].type == 0) {
            items2.removeAt(1)
        }
        // A separator left directly before the closing non-task entry is dropped.
        if (items2.size >= 2 && items2[items2.size - 2].type == 0 && items2[items2.size - 1].type != 0 && items2[items2.size - 1].type != 1) {
            items2.removeAt(items2.size - 2)
        }
        val it = viewModel.items
        it.clear()
        it.addAll(items2)

        // An empty query emits the tidied list itself. Otherwise the filter runs over the items
        // just replaced.
        if (viewModel.query.isEmpty()) {
            collector.emit(items2)
        } else {
            collector.emit(viewModel.filterItems(viewModel.query))
        }
    }
}
