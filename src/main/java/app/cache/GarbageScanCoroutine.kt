/*
 * Starts a scan by storing the activity, setting SCANNING, refreshing the screen on the main
 * thread and stamping the scan time, then runs the RAM clean and the staged file scan concurrently
 * as children of the receiver scope.
 */
package app.cache

import app.launch.KeyValueStore
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.garbageScanCoroutine(activity: GarbageActivity) {
            CacheManager.garbageActivity = activity
            CacheManager.scanState = ScanState.SCANNING

            withContext(Dispatchers.Main) {
                refreshGarbageCoroutine(activity)
            }

            KeyValueStore.putValue(System.currentTimeMillis(), "LAST_SCANNING_TIME")
            val now = System.currentTimeMillis()
            val lastClean = KeyValueStore.getLong("LAST_CLEAN_RAM_TIME", 0L)
            val gap = TimeUnit.MINUTES.toMillis(60L)
            val ramScan = async { ramCleanCoroutine() }
            val finishScan = async { finishScanCoroutine(activity) }
            // awaitAll returns once both finish and rethrows the first failure.
            awaitAll(ramScan, finishScan)
}
