package app.news

import api.model.ApiClient
import api.model.NewsIdRequest
import app.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class NewsDetailFetcher(private val owner: NewsViewModel) {
    suspend fun run() {
        try {
            val req = NewsIdRequest()
            // categoryId must be set before run(); a null throws here and is caught below,
            // publishing a null title.
            req.newsId = owner.categoryId!!
            ApiClient.service.getNewsInfoDetail(req)
                .flowOn(Dispatchers.IO)
                // LoadStartAction is in no file of the first commit, and nothing that the page reads
                // tells what a load's start would set (it reads the article, its detail and the list):
                /*
                .onStart { LoadStartAction(owner, 1).run() }
                */
                .collect(NewsListCollector(owner, 1))
        } catch (t: Throwable) {
            Logger.logError(t)
            owner.titleLive.postValue(null)
        }
    }
}
