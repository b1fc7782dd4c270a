package app.news

import api.model.ApiClient
import api.model.TopNewsListV2Request
import app.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class NewsListFetcher(private val owner: NewsViewModel) {
    suspend fun run() {
        try {
            val req = TopNewsListV2Request()
            // The query stored from the previous response is sent as the paging token; an empty
            // one sends none.
            if (!owner.query.isNullOrEmpty()) req.token = owner.query
            ApiClient.service.getTopNewsListV2(req)
                .flowOn(Dispatchers.IO)
                // LoadStartAction is in no file of the first commit, and nothing that the page reads
                // tells what a load's start would set (it reads the article, its detail and the list):
                /*
                .onStart { LoadStartAction(owner, 0).run() }
                */
                .collect(NewsListCollector(owner, 0))
        } catch (t: Throwable) {
            // Any failure, including a failed cast in the collector, ends in an empty list.
            Logger.logError(t)
            owner.listLive.postValue(ArrayList<Any>())
        }
    }
}
