/*
 * Marks each News item in the fragment's adapter as read when a bookmark row matches its news id,
 * and clears the flag when none does. Lookups and item changes run on the caller's dispatcher, and
 * only the changed positions are passed to Main for a refresh.
 */
package app.browser.ui2

import app.browser.News
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BookmarkSyncCoroutine {
    suspend fun bookmarkSyncCoroutine(fragment: NewsListFragment) {
        val updatedIndices = ArrayList<Int>()
        val adapter = fragment.adapter
        for ((index, item) in adapter.items.withIndex()) {
            if (item is News) {
                val bookmark = BrowserDB.getDatabase().bookmarkDao().findByNewsId(item.newsId)
                val isRead = bookmark != null
                if (item.isRead != isRead) {
                    item.isRead = isRead
                    updatedIndices.add(index)
                }
            }
        }
        if (updatedIndices.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                NotifyItemsCoroutine.notifyItemsCoroutine(updatedIndices, fragment)
            }
        }
    }
}
