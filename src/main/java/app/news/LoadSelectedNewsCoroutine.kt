package app.news

import api.model.ApiClient
import api.model.ApiResponse
import api.model.HistoryTodayDetailData
import api.model.TokenRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSelectedNewsCoroutine(private val owner: NewsSearchViewModel) {
    suspend fun run() {
        // No token is sent; missing data or info reaches ItemUpdater as null on the main
        // thread.
        val resp = ApiClient.service.getHistoryTodayCurrent(TokenRequest(null))
        val detail = (resp as ApiResponse<*>).data as HistoryTodayDetailData?
        val info = detail?.info
        withContext(Dispatchers.Main, ItemUpdater(owner, info, null) as suspend CoroutineScope.() -> Unit)
    }
}
