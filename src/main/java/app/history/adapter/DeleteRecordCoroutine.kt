/*
 * Deletes one history entry through the view model's dao on the calling coroutine's dispatcher,
 * then runs the callback on the main thread once the delete has returned.
 */
package app.history.adapter

import app.bookmark.CompletionCallback
import app.browser.WebHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteRecordCoroutine(
    private val viewModel: HistoryViewModel,
    private val entry: WebHistory,
    private val callback: CompletionCallback
) {

    suspend fun run() {
        viewModel.dao.delete(entry)
        withContext(Dispatchers.Main) {
            callback.onComplete()
        }
    }
}
