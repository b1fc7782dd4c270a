/*
 * Collects API responses from flows and applies them to the view model selected by type. The view
 * model is cast to the type's expected class, so a mismatched pair throws. For news pages it
 * removes items whose newsId already exists in the local news table, saves the rest through
 * SaveListCoroutine, records the next-page cursor and posts the remaining items. For weather it
 * persists the location, background image and current weather with a timestamp that
 * WeatherLoader's one-hour cache check reads.
 */
package app.home

import api.model.ApiResponse
import api.model.WeatherBackgroundInfo
import app.browser.News
import app.browser.ui2.SaveListCoroutine
import app.launch.AppScope
import app.launch.KeyValueStore
import kotlinx.coroutines.CoroutineScope
import app.weather.WeatherUtils
import com.ixvoro.quick.browser.db.BrowserDB
import app.event.EventBus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.news.NewsListResponse
import app.news.NewsSearchViewModel

/**
 * Type 0 handles news responses, type 10 a news list page's responses; any other type handles
 * weather responses.
 */
class ResultCollector(
    private val viewModel: Any,
    private val type: Int
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        when (type) {
            0 -> {
                val vm = viewModel as HomeViewModel
                val response = value as ApiResponse<NewsListResponse>
                if (response.code == 0 && response.data != null) {
                    val data = response.data
                    // Drop news items that are already stored locally.
                    val filteredList = data?.items?.filter {
                        // This makes one DAO lookup per item, run on the collecting coroutine. In
                        // loadNews that coroutine is on Dispatchers.IO.
                        BrowserDB.getInstance().getNewsDao().findByNewsId(it.newsId) == null
                    } ?: emptyList<News>()
                    // nextPageToken still holds the token sent with this request, so an empty
                    // value marks a first page. Only a first page with savedCategoryId 0 replaces
                    // the stored latest-news snapshot.
                    if (vm.nextPageToken.isEmpty() && EventBus.savedCategoryId == 0L) {
                        KeyValueStore.putJson(filteredList, "NEWS_LATEST_LIST")
                    }
                    if (filteredList.isNotEmpty()) {
                        AppScope.appScope.launch(block = SaveListCoroutine(filteredList, null) as suspend CoroutineScope.() -> Unit)
                    }
                    data?.items = filteredList
                    data?.items?.size
                    // A null cursor is stored as "". The following load then sends an empty token,
                    // and its response counts as a first page at the check above.
                    vm.nextPageToken = response.data!!.nextCursor ?: ""
                    val count = data?.items?.size ?: 0
                    // An empty page leaves retryCount as it is, so repeated empty pages keep
                    // counting toward HomeViewModel's limit of three retries.
                    if (count > 0) {
                        vm.retryCount = 0
                    }
                    vm.newsData.postValue(data)
                } else {
                    // A non-zero code or null data still posts a value, so observers always see an
                    // empty list instead of waiting.
                    vm.newsData.postValue(NewsListResponse(emptyList()))
                }
            }
            10 -> {
                val vm = viewModel as NewsSearchViewModel
                val response = value as ApiResponse<NewsListResponse>
                val data = response.data
                if (response.code == 0 && data != null) {
                    // Drop news items that are already stored locally; the rest are stored.
                    val filteredList = data.items?.filter {
                        BrowserDB.getInstance().getNewsDao().findByNewsId(it.newsId) == null
                    } ?: emptyList<News>()
                    if (filteredList.isNotEmpty()) {
                        AppScope.appScope.launch(block = SaveListCoroutine(filteredList, null) as suspend CoroutineScope.() -> Unit)
                    }
                    data.items = filteredList
                    // The token of the next page, kept where the view model's next request reads it.
                    if (vm.isAllCategory()) vm.allCategoryQuery = data.nextCursor ?: "" else vm.query = data.nextCursor ?: ""
                    // Successful pages go to errorLive as well, on the same LiveData that receives
                    // the empty failure response.
                    vm.errorLive.postValue(data)
                } else {
                    vm.errorLive.postValue(NewsListResponse(emptyList()))
                }
            }
            else -> {
                val vm = viewModel as HomeViewModel
                val response = value as ApiResponse<WeatherBackgroundInfo>
                if (response.code == 0 && response.data != null) {
                    val weatherInfo = response.data
                    weatherInfo?.let {
                        WeatherUtils.saveLastLocation(it.location, it.locationId, it.locationVersion)
                        // A null timezone becomes 0, and toInt() keeps only the low 32 bits of the
                        // Long.
                        it.current?.timezoneOffset = (it.timezone ?: 0L).toInt()
                        KeyValueStore.putValue(it.bgImage, "WEATHER_BG")
                        // This is posted even when current is null. A response with a non-zero
                        // code posts nothing, so weatherData keeps its previous value.
                        vm.weatherData.postValue(it.current)
                        it.current?.let { weather ->
                            KeyValueStore.putValue(weather, "KEY_CURRENT_WEATHER")
                            // WeatherLoader compares this timestamp against its one-hour limit.
                            KeyValueStore.putValue(System.currentTimeMillis(), "KEY_CURRENT_WEATHER_TIME")
                        }
                    }
                }
            }
        }
    }
}
