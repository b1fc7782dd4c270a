package app.news

import api.model.ApiClient
import api.model.NewsIdRequest
import app.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

class NewsDetailFetcher(private val owner: NewsViewModel) {
    suspend fun run() {
        try {
            val req = NewsIdRequest()
            // categoryId must be set before run(); a null throws here and is caught below,
            // publishing a null title.
            req.id = owner.categoryId!!
            ApiClient.service.getNewsInfoDetail(req)
                .flowOn(Dispatchers.IO)
                .onStart { LoadStartAction(owner, 1).run() }
                .collect(NewsListCollector(owner, 1))
        } catch (t: Throwable) {
            Logger.logError(t)
            owner.titleLive.value = null
        }
    }
}
