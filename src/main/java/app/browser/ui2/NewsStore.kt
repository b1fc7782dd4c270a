package app.browser.ui2

import app.browser.News
import app.browser.Range2
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * The news table steps that SaveListCoroutine and InsertIfAbsentCoroutine run as Java coroutine
 * frames, as Kotlin suspend functions for the Kotlin callers.
 */

/** Stores every entry in news_detail (SaveListCoroutine). */
suspend fun saveNewsList(entries: List<News>) = withContext(Dispatchers.IO) {
    BrowserDB.getInstance().getNewsDao().insertAll(entries)
}

/**
 * Adds a news_read record for id only when loadById finds none; an existing record is left as it
 * is (InsertIfAbsentCoroutine). Only end is set on the new Range2, and it carries the id.
 */
suspend fun markNewsRead(id: Long) = withContext(Dispatchers.IO) {
    val actions = BrowserDB.getInstance().getActionHolder()
    if (actions.loadById(id) == null) {
        actions.insert(Range2().apply { end = id })
    }
}
