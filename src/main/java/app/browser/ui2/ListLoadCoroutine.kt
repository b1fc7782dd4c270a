/*
 * Loads past entries for a date index, adds them with ad slots mixed in to the pager view model,
 * and sets its loading flag around the request on the main thread.
 */
package app.browser.ui2

import api.model.ApiClient
import api.model.HistoryTodayPastRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ListLoadCoroutine {
    suspend fun listLoadCoroutine(dateIndex: Long, viewModel: PagerViewModel) {
        withContext(Dispatchers.Main) {
            viewModel.setLoading(true)
        }
        try {
            val response = ApiClient.service().getHistoryTodayPast(
                HistoryTodayPastRequest(dateIndex)
            )
            val items = response.data?.items
            if (!items.isNullOrEmpty()) {
                val result = ArrayList<ItemBase>()
                for (item in items) {
                    // The counter is kept on the view model, so spacing carries across pages. For
                    // example, at 3 before a two-entry page, entry 4 gets an ad slot and entry 5
                    // does not.
                    viewModel.itemCounter++
                    result.add(EntityHistoryItem(item))
                    // A native ad slot after every second entry
                    if (viewModel.itemCounter % 2 == 0) {
                        result.add(NativeHistoryItem())
                    }
                }
                withContext(Dispatchers.Main) {
                    PagerViewModel.appendItems(viewModel, result)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // Runs after success and after a caught failure, so loading is cleared in both cases.
        withContext(Dispatchers.Main) {
            viewModel.setLoading(false)
        }
    }
}
