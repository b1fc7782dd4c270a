/*
 * Holds the LiveData that the home screen observes (status, news, shorts, weather and speed-dial
 * sites) and fills it from coroutines launched in AppScope, so every producer uses postValue.
 * loadNews requests shorts and then a top-news page, and hands each news response to
 * ResultCollector type 0, which updates nextPageToken, resets retryCount and posts to newsData.
 * WeatherLoader reads and writes lastRefreshTime and posts to weatherData, either directly or
 * through ResultCollector.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.model.ApiClient
import api.model.ShortVideoRecommendRequest
import api.model.TopNewsListRequest
import app.launch.AppScope
import app.launch.KeyValueStore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.news.NewsListResponse
import com.ixvoro.quick.browser.db.BrowserDB

class HomeViewModel : ViewModel() {
    val status = MutableLiveData<Any>()
    val newsData = MutableLiveData<Any>()
    val shortsData = MutableLiveData<Any>()
    var nextPageToken: String = ""
    var retryCount = 0
    val weatherData = MutableLiveData<Any>()
    /** The speed dial's sites (navidata rows of the current user), for WebHomeCallback kind 0. */
    val naviData = MutableLiveData<Any>()

    /** Reads the stored sites off the main thread into naviData (FragmentEventObserver kind 0). */
    fun refresh() {
        AppScope.appScope.launch(Dispatchers.IO) { naviData.postValue(BrowserDB.getInstance().getNavigationDao().getAll()) }
    }

    fun startLoading() {
        val ref = Ref.ObjectRef<Job>()
        ref.element = AppScope.appScope.launch {
            status.value
        }
        // addCloseable makes the ViewModel close this JobCanceller when it is cleared, which
        // cancels the job held in ref.
        addCloseable(JobCanceller(ref, 0))
    }
    var lastRefreshTime = 0L
    fun loadNews(token: String?, retry: Boolean) {
        // Retries are capped by the shared retryCount. Starting from 0, the first and second
        // retries raise it to 1 and 2, and the third reaches 3 and returns. Only a non-empty page
        // in ResultCollector sets it back to 0.
        if (retry && ++retryCount >= 3) return
        val vm = this@HomeViewModel
        AppScope.appScope.launch(Dispatchers.IO) {
            // Each request has its own runCatching, so a shorts failure is ignored and the news
            // request still runs.
            runCatching {
                // Shorts are only requested while the flag is off.
                if (KeyValueStore.getInt("Shorts_On", 0) == 0) {
                    val response = ApiClient.service.getShortVideoRecommend(ShortVideoRecommendRequest())
                    vm.shortsData.postValue(response.data)
                }
            }.onFailure {

            }

            runCatching {
                val request = TopNewsListRequest()
                if (!token.isNullOrEmpty()) {
                    // The argument only decides whether paging applies. The value sent is the
                    // stored nextPageToken that ResultCollector wrote from the previous page's
                    // cursor.
                    request.token = vm.nextPageToken
                }
                ApiClient.service.getTopNewsList(request)
                    .flowOn(Dispatchers.IO)
                    .catch { vm.newsData.postValue(NewsListResponse(emptyList())) }
                    .collect(ResultCollector(vm, 0))
            }.onFailure {
                // The catch operator above only covers upstream errors. An exception thrown by
                // getTopNewsList itself, or inside ResultCollector.emit, lands here instead, and
                // observers still get an empty list.
                vm.newsData.postValue(NewsListResponse(emptyList()))
            }
        }
    }
}
