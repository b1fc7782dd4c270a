/*
 * Rebuilds the full list from the database on the IO dispatcher through ReloadAllEntries. Every
 * emission then makes the view model load again with its current query.
 */
package app.download.adapter

import app.browser.TypedValue2 as ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ReloadTrigger(
    private val viewModel: DownloadViewModel,
) {
    suspend fun load() {
        flow<MutableList<ListItem>> {
            ReloadAllEntries(viewModel).emitTo(this)
        }.flowOn(Dispatchers.IO).cancellable().collect {
            viewModel.loadData(query = viewModel.query)
        }
    }
}
