package app.db

import androidx.room.util.performBlocking
import app.browser.DatabaseQuery
import app.browser.NavigationDao

/** Reads of table navidata that callers run next to the DAO. */
object NavigationDbHelper {
    /** Highest new_index among the current user's speed-dial sites, or 0 when there is none. */
    @JvmStatic
    fun maxColumnIndex(dao: NavigationDao): Int =
        performBlocking(dao.database, true, false, DatabaseQuery(NavigationDao.currentUin(), 2)) as Int
}
