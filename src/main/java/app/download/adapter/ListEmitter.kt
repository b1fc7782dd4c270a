/*
 * Emits, as one list, the view model's items filtered by the query to the given collector.
 */
package app.download.adapter

import app.browser.TypedValue2 as ListItem
import kotlinx.coroutines.flow.FlowCollector

class ListEmitter(
    private val viewModel: DownloadViewModel,
    private val query: String,
) {
    suspend fun emitTo(collector: FlowCollector<MutableList<ListItem>>) {
        collector.emit(
            viewModel.filterItems(query)
        )
    }
}
