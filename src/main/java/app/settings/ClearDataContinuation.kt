package app.settings

import app.browser.DatabaseQuery
import app.flow.coroutine.DimensUtils
import app.io.FileCleaner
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
        val cacheDao = BrowserDB.getInstance().getCacheDao()
        FileCleaner.deleteAll(cacheDao)
    }

    val historyDao = BrowserDB.getInstance().getHistoryDao()
    val enterRespId: Long = StartupManager.getEnterRespId()
    val query: DatabaseQuery =
        DatabaseQuery(enterRespId, 10)
    DimensUtils.runTransaction(historyDao.getDatabase(), false, true, query)

    val downloadDao = BrowserDB.getInstance().getDownloadDao()
    DimensUtils.runTransaction(downloadDao.getDatabase(), false, true, DatabaseAction(6))

    // The download service is stopped only if it is running, before the restart.
    if (DownloadService.isRunning) {
        DownloadService.stopDownloadService(true)
    }

    // Restarting needs the main thread
    withContext(Dispatchers.Main) {
        restartApp(dialog)
    }

    return
}
