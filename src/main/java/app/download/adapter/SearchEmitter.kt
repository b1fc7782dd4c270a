package app.download.adapter

import app.browser.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SearchEmitter(
    private val viewModel: DownloadViewModel,
    private val query: String,
) {
    /**
     * Filters on IO. The result only triggers loadData, which reads viewModel.query rather than
     * this query.
     */
    suspend fun load() {
        flow<MutableList<ListItem>> {
            ListEmitter(viewModel, query).emitTo(this)
        }.flowOn(Dispatchers.IO).cancellable().collect {
            viewModel.loadData(query = viewModel.query)
        }
    }
}
