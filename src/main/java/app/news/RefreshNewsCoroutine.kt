/*
 * Reloads the news list for the view model. In the all-category view it requests the top list,
 * with allCategoryQuery as the token. Otherwise it searches by categoryId, with owner.query as the
 * token. Responses go to ResultCollector with kind 10. A failure is logged and errorLive is set to
 * an empty response.
 */
package app.news

import api.model.ApiClient
import api.model.SearchByCategoryRequest
import api.model.TopNewsListRequest
import app.home.ResultCollector
import app.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class RefreshNewsCoroutine(
    private val owner: NewsSearchViewModel,
    private val query: String?
) {
    suspend fun run() {
        // Only the first page of all categories with no search text waits on the shared load job.
        if (owner.isAllCategory() && owner.position == 0 && query.isNullOrEmpty()) {
            val job = owner.loadJob
            // A completed job is cleared first, so ensureJob sees loadJob as null rather than an
            // already finished job.
            if (job != null && job.isCompleted) owner.loadJob = null
            NewsSearchViewModel.ensureJob(owner).join()
        }
        try {
            val flow = if (owner.isAllCategory()) {
                val req = TopNewsListRequest()
                val aq = owner.allCategoryQuery
                if (!aq.isNullOrEmpty()) req.token = owner.allCategoryQuery
                ApiClient.service.getTopNewsList(req)
            } else {
                val req = SearchByCategoryRequest()
                // A missing categoryId is sent as 0.
                req.categoryId = owner.categoryId ?: 0L
                val cq = owner.query
                if (!cq.isNullOrEmpty()) req.token = owner.query
                ApiClient.service.searchByCategoryV2(req)
            }
            flow.flowOn(Dispatchers.IO)
                // Out until app.flow.StartAction (not in the first commit; kind 5 says nothing of its work) is written:
                // .onStart { StartAction(owner, 5).run() }
                .collect(ResultCollector(owner, 10))
        } catch (t: Throwable) {
            Logger.logError(t)
            // LiveData.value must be set on the main thread, which is why this switches
            // dispatchers instead of posting.
            withContext(Dispatchers.Main) { owner.errorLive.value = NewsListResponse(emptyList()) }
        }
    }
}
