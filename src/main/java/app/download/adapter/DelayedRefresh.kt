/*
 * Waits one second, then on the main thread reloads the sheet's native ad with immediate display.
 * It does nothing if the sheet is no longer added.
 */
package app.download.adapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedRefresh(private val owner: DownloadBottomSheet) {
    suspend fun run() {
        delay(1000)
        withContext(Dispatchers.Main) {
            if (!owner.isAdded) return@withContext
            owner.refreshAd(true)
        }
    }
}
