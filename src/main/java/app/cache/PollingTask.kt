/*
 * Polls AdManager every 500 ms while under 3000 ms, so it checks at most six times. If an ad is
 * loaded, ShowAdCoroutine runs on the main thread. If none loads, DownloadManager runs there
 * afterwards.
 */
package app.cache

import app.ads4.AdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PollingTask() {
    var elapsed = 0L
    var adShown = false
    while (elapsed < 3000 && !adShown) {
        if (AdManager.hasLoadedAd()) {
            withContext(Dispatchers.Main) { ShowAdCoroutine() }
            adShown = true
        }
        kotlinx.coroutines.delay(500)
        elapsed += 500
    }
    if (!adShown) {
        withContext(Dispatchers.Main) { DownloadManager() }
    }
}
