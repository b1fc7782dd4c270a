/*
 * Runs SeparatorFilter on the IO dispatcher to remove the given task from the view model's items.
 * Each emission makes the view model load again with its current query, and the emitted list
 * itself is not used.
 */
package app.download.adapter

import app.browser.MediaItem as DownloadTask
import app.browser.TypedValue2 as ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FirstLoadCollector(
    private val viewModel: DownloadViewModel,
    private val task: DownloadTask,
) {
    suspend fun load() {
        flow<MutableList<ListItem>> {
            SeparatorFilter(viewModel, task).emitTo(this)
        }.flowOn(Dispatchers.IO).cancellable().collect {
            viewModel.loadData(query = viewModel.query)
        }
    }
}
