/*
 * Shows cached latest news that has no local record yet. On the first page it first waits for the
 * shared job, then reads the stored list, drops ids already saved and hands the rest to
 * CategoryListUpdater on the main thread.
 */
package app.news

import app.browser.News
import app.launch.KeyValueStore
import app.logging.Logger
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadLatestNewsCoroutine(private val owner: NewsSearchViewModel) {
    suspend fun run() {
        try {
            // Only position 0 waits for the job from ensureJob before reading the cache.
            if (owner.position == 0) NewsSearchViewModel.ensureJob(owner).join()
            val cached = KeyValueStore.getObjectByType(
                "NEWS_LATEST_LIST",
                NewsListTypeToken()
            ) as List<News>? ?: emptyList<News>()
            // Each cached item costs one database lookup by newsId; if none remain, nothing is
            // posted.
            val filtered = cached.filter { BrowserDB.getInstance().getNewsDao().findByNewsId(it.newsId) == null }
            if (filtered.isNotEmpty()) {
                withContext(Dispatchers.Main, CategoryListUpdater(owner, filtered, null) as suspend CoroutineScope.() -> Unit)
            }
        } catch (t: Throwable) {
            Logger.logError(t)
        }
    }
}
