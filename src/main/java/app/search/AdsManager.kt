package app.search

import androidx.room.util.performBlocking
import app.browser.DatabaseQuery
import app.browser.NavigationDao
import app.browser.ResolveHlsState
import app.launch.AppScope
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.launch

/**
 * The search page's history: the current user's rows of table search_history. records holds the
 * rows last read (for the suggestions), add stores a searched text (replacing the same text).
 */
object AdsManager {
    val records = ArrayList<ResolveHlsState>()

    /** The newest 20 searches of the current user. */
    @Suppress("UNCHECKED_CAST")
    fun load(): List<ResolveHlsState> {
        val dao = BrowserDB.getInstance().getWrapper()
        return performBlocking(dao.database, true, false, DatabaseQuery(NavigationDao.currentUin(), 7)) as List<ResolveHlsState>
    }

    fun add(record: ResolveHlsState) {
        record.uin = NavigationDao.currentUin()
        if (record.createTime == 0L) record.createTime = System.currentTimeMillis()
        val dao = BrowserDB.getInstance().getWrapper()
        AppScope.appScope.launch {
            performBlocking(dao.database, false, true) { connection -> dao.resultCallback.insert(connection, record) }
        }
    }

    /** Deletes all searches of the current user. */
    fun clear() {
        records.clear()
        val dao = BrowserDB.getInstance().getWrapper()
        AppScope.appScope.launch {
            performBlocking(dao.database, false, true, DatabaseQuery(NavigationDao.currentUin(), 9))
        }
    }
}
