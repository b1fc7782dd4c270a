package app.settings

import androidx.room.util.performBlocking
import app.browser.DatabaseQuery
import app.download.tools.MediaDownloader
import app.launch.KeyValueStore
import app.shorts.DatabaseAction
import app.startup2.StartupManager
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This runs off the main thread until the final restart, which ends the process.
 */
internal suspend fun clearData(dialog: LanguageDialogFragment) {
    val clearBrowserCache: Boolean =
        KeyValueStore.getBoolean("CLEAR_BROWSER_CACHE", false)

    // The cache is cleared only when the user opted in; the setting defaults to false.
    if (clearBrowserCache) {
        // BrowserDB has no cache table (no getCacheDao), and app.io.FileCleaner is in no file of the first commit:
        /*
        val cacheDao = BrowserDB.getInstance().getCacheDao()
        FileCleaner.deleteAll(cacheDao)
        */
    }

    // The search history (search_history) is BrowserDB's getWrapper().
    val historyDao = BrowserDB.getInstance().getWrapper()
    val enterRespId: Long = StartupManager.getEnterRespId()
    val query: DatabaseQuery =
        DatabaseQuery(enterRespId, 10)
    performBlocking(historyDao.database, false, true, query)

    val downloadDao = BrowserDB.getInstance().getDownloadDao()
    performBlocking(downloadDao.database, false, true, DatabaseAction(6))

    // The download service is stopped only if it is running, before the restart.
    if (DownloadService.isRunning) {
        MediaDownloader.stopDownloadService(true)
    }

    // Restarting needs the main thread
    withContext(Dispatchers.Main) {
        restartApp(dialog)
    }

    return
}
