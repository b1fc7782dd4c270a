/*
 * Handles each API response from the news fetchers. Mode 0 treats it as a page of the top list and
 * posts it to listLive. Any other mode treats it as one article's detail and posts it to
 * titleLive. A good response also starts a save on AppScope. A nonzero code or null data posts an
 * empty list or null instead.
 */
package app.news

import api.model.ApiResponse
import api.model.NewsInfoDetailData
import app.browser.ui2.SaveListCoroutine
import app.browser.ui2.SaveRecordCoroutine
import app.launch.AppScope
import app.feed.CategoryItem
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class NewsListCollector(private val owner: NewsViewModel, private val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // NewsListFetcher passes 0 and NewsDetailFetcher passes 1, so every value other than 0 is
        // read as a detail response.
        when (mode) {
            0 -> {
                val r = value as ApiResponse<*>
                if (r.code == 0 && r.data != null) {
                    // keep only news that have no local record yet
                    val items = (r.data as NewsListResponse).items
                        ?.filter { BrowserDB.getInstance().getNewsDao().findByNewsId(it.newsId) == null }
                        ?: emptyList()
                    // An empty page skips the save. The launch runs on AppScope, so the save is
                    // not cancelled along with this collector.
                    if (items.isNotEmpty()) {
                        AppScope.appScope.launch(block = SaveListCoroutine(items, null) as suspend CoroutineScope.() -> Unit)
                    }
                    val list = items.map { CategoryItem(it) }
                        .toMutableList()
                    list.size
                    // A null cursor is stored as an empty string, and NewsListFetcher then sends
                    // no token on its next request.
                    owner.query = (r.data as NewsListResponse).nextCursor ?: ""
                    owner.listLive.postValue(list)
                } else {
                    owner.listLive.postValue(ArrayList<Any>())
                }
            }
            else -> {
                val r = value as ApiResponse<*>
                if (r.code == 0 && r.data != null) {
                    val d = (r.data as NewsInfoDetailData).info
                    // Only a non-null article is saved, but null is still posted, so observers see
                    // the missing article.
                    if (d != null) {
                        AppScope.appScope.launch(block = SaveRecordCoroutine(d, null) as suspend CoroutineScope.() -> Unit)
                    }
                    owner.titleLive.postValue(d)
                } else {
                    owner.titleLive.postValue(null)
                }
            }
        }
    }
}
