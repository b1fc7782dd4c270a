/*
 * Fetches one entry's detail by id, then starts loading the list for that entry's date and shows
 * the detail on the main thread.
 */
package app.browser.ui2

import api.model.ApiClient
import api.model.NewsIdRequest
import app.launch.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ItemLoadCoroutine {
    suspend fun itemLoadCoroutine(item: Long, viewModel: PagerViewModel) {
        try {
            val response = ApiClient.service().getHistoryTodayDetail(
                NewsIdRequest(item)
            )
            val news = response.data?.info
            try {
                // The list load runs in the app-wide scope and is not awaited, so the detail is
                // shown without waiting for it and the load can outlive this coroutine. showDetail
                // still runs when news is null.
                news?.dateIndex?.let { dateIndex ->
                    AppScope.appScope.launch {
                        ListLoadCoroutine.listLoadCoroutine(dateIndex, viewModel)
                    }
                }
                withContext(Dispatchers.Main) {
                    PagerViewModel.showDetail(viewModel, news)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
