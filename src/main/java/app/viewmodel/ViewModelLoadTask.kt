package app.viewmodel

import api.model.ApiClient
import api.model.languageBody
import app.search.AdsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

/**
 * Loads the search page's lists into its view model: the current user's search history (newest
 * first, into AdsManager.records and, as texts, loadingLiveData) and the server's hot words
 * (errorLiveData). A failed hot-word request leaves them empty.
 */
class ViewModelLoadTask(private val viewModel: AdViewModel, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val records = AdsManager.load()
        AdsManager.records.clear()
        AdsManager.records.addAll(records)
        viewModel.loadingLiveData.postValue(ArrayList(records.mapNotNull { it.data }))
        val words = runCatching {
            ApiClient.service.getGoogleHotWords(languageBody()).firstOrNull()?.data?.items
        }.getOrNull()
        viewModel.errorLiveData.postValue(ArrayList(words.orEmpty().filterNotNull()))
    }
}
