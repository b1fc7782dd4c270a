package app.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.browser.News
import app.event.EventBus
import app.launch.AppScope
import app.logging.Logger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * A news list page's view model: the category tabs (categoryLive), each loaded page of a category
 * (errorLive: a failed load posts an empty page), the page's header item (newsLive) and the
 * paging tokens of the category (query) and of the "Collections & saves" category
 * (allCategoryQuery).
 */
class NewsSearchViewModel : ViewModel() {
    val errorLive = MutableLiveData<NewsListResponse>()
    var query: String? = null
    var categoryId: Long? = null
    var position: Int? = null
    var loadJob: Deferred<Unit>? = null
    var allCategoryQuery: String? = null
    @JvmField val categoryLive = MutableLiveData<ArrayList<app.browser.ItemId>>()
    val newsLive = MutableLiveData<News?>()
    var pageCount = 0

    /**
     * True only when categoryId is 99999, the same value NewsCategoryLoader assigns to
     * EventBus.savedCategoryId.
     */
    fun isAllCategory(): Boolean = categoryId != null && categoryId == 99999L

    /**
     * Starts a load only when categoryId equals EventBus.savedCategoryId. A null categoryId does
     * nothing.
     */
    fun loadLatestNews() {
        val savedId = EventBus.savedCategoryId
        val currentId = categoryId
        if (currentId != null && savedId == currentId) {
            AppScope.appScope.launch(Dispatchers.IO) { LoadLatestNewsCoroutine(this@NewsSearchViewModel).run() }
        }
    }

    /**
     * A null string resets allCategoryQuery in the 99999 category and query otherwise. The string
     * itself is passed on to the coroutine.
     */
    fun refreshNews(string: String?, z: Boolean) {
        if (z) {
            pageCount++
        }
        if (isAllCategory()) {
            if (string == null) {
                allCategoryQuery = ""
            }
        } else if (string == null) {
            query = ""
        }
        AppScope.appScope.launch(Dispatchers.IO) { RefreshNewsCoroutine(this@NewsSearchViewModel, string).run() }
    }

    /**
     * Reuses loadJob unless it is null, or neither active nor completed. In that case a new job
     * replaces it: the day's "today in history" event for the page's header row
     * (LoadSelectedNewsCoroutine); a failed load is only logged, as the given error handler does.
     */
    fun ensureJob(): Deferred<Unit> {
        var job = loadJob
        if (job == null || (!job.isActive && !job.isCompleted)) {
            job = AppScope.appScope.async {
                try {
                    LoadSelectedNewsCoroutine(this@NewsSearchViewModel).run()
                } catch (t: Throwable) {
                    Logger.logError(t)
                }
            }
            loadJob = job
        }
        return job
    }

    /** The header row's event (ItemUpdater's step). */
    fun applyItemUpdate(item: News?) {
        newsLive.value = item
    }

    /** The cached latest news (LoadLatestNewsCoroutine), shown as a page of this category. */
    fun applyListUpdate(list: List<News>) {
        errorLive.value = NewsListResponse(list)
    }
}
