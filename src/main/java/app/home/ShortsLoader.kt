package app.home

import api.model.ApiClient
import api.model.UrlBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class ShortsLoader(private val url: String) {

    suspend fun load() {
        // Reports the URL, swallows errors and drops the answer.
        ApiClient.service.reportErrorUrl(UrlBody(url))
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { }
    }
}
