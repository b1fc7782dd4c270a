package app.download.adapter

import app.browser.TypedValue2 as ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SearchEmitter(
    private val viewModel: DownloadViewModel,
    private val query: String,
) {
    /**
     * Filters on IO, then the list shows the items that match this query.
     */
    suspend fun load() {
        flow<MutableList<ListItem>> {
            ListEmitter(viewModel, query).emitTo(this)
        }.flowOn(Dispatchers.IO).cancellable().collect {
            viewModel.loadData(query = query)
        }
    }
}
