/*
 * Loads one page of the history feed into NewsViewModel. It returns early when the query is the
 * empty string or when updateLoading(null) reports true. Otherwise it marks loading, sends the
 * query as a TokenRequest and stores the returned token as the next query. It then appends the
 * page's items, with an ad row after each even position, to newsLiveData. errorLiveData is posted
 * true only when a non-empty token comes back. resultFlag is raised for the duration of the call
 * only when the query started as null.
 */
package app.browser.ui2

import api.model.ApiClient
import api.model.ApiResponse
import api.model.ApiService
import api.model.FeedPageData
import api.model.TokenRequest
import kotlin.coroutines.cancellation.CancellationException

class FetchContentContinuation(val viewModel: NewsViewModel) {
    suspend fun fetch() {
        val empty: String = ""
        // An empty query stops paging, and it appears when the response token is an empty string.
        // A null query is not stopped: it is sent as an empty token.
        if (viewModel.query == "") {
            return
        } else if (viewModel.updateLoading(null)) {
            return
        } else {
            viewModel.updateLoading(true)
            val currentQuery: String? = viewModel.query
            if (currentQuery == null) {
                viewModel.resultFlag.postValue(true)
            }
            try {
                val requestToken: String = currentQuery ?: empty
                val request = TokenRequest(requestToken)
                val apiService: ApiService = ApiClient.service
                val response = apiService.getHistoryTodayList(request) as ApiResponse<*>
                val someFeed: FeedPageData? = response.data as FeedPageData?
                val token: String? = someFeed?.token
                if (token != null) {
                    viewModel.query = token
                }
                if (token != null && token.length != 0) {
                    viewModel.errorLiveData.postValue(true)
                } else {
                    viewModel.errorLiveData.postValue(false)
                }
                val feedData = response.data as FeedPageData?
                val context = feedData?.items
                if (context != null && context.isNotEmpty()) {
                    val entries = ArrayList<Any>()
                    for (news in context) {
                        // position carries over between pages, so the ad pattern continues. If it
                        // was 3 and three items arrive, they get 4, 5 and 6, and ad rows follow 4
                        // and 6.
                        viewModel.position++
                        entries.add(EntityHistoryItem(news))
                        // An ad placeholder follows every second news item
                        if (viewModel.position % 2 == 0) {
                            entries.add(NativeHistoryItem())
                        }
                    }
                    val someNewsLiveData = viewModel.newsLiveData
                    // Rows already in newsLiveData stay in front, so each page is appended after
                    // them.
                    val names = buildList<Any?> {
                        val current = viewModel.newsLiveData.value
                        if (current != null && current.isNotEmpty()) {
                            addAll(current)
                        }
                        addAll(entries)
                    }
                    someNewsLiveData.postValue(names)
                }
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the coroutine stops. Any other error is printed, and
                // the list and query stay as they were.
                if (throwable is CancellationException) throw throwable
                throwable.printStackTrace()
            } finally {
                if (currentQuery == null) {
                    viewModel.resultFlag.postValue(false)
                }
                // Loading is cleared even after a failure or cancellation, because this runs on
                // every exit.
                viewModel.updateLoading(false)
            }
        }
    }
}
