/*
 * Runs five scan stages in order on the IO dispatcher, each filling CacheManager fields, then
 * bundles those fields into a SizeProvider, records timestamps and marks the scan complete before
 * refreshing the total on the main thread. Each withContext suspends until its stage returns, so
 * later steps see earlier results.
 */
package app.cache

import app.launch.KeyValueStore
import app.launch.hasAllFilesAccess
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun finishScanCoroutine(activity: GarbageActivity) {
        CacheManager.lastScanTime = System.nanoTime()

        withContext(Dispatchers.IO) {
            scanSdCardCoroutine()
        }
        withContext(Dispatchers.IO) {
            collectCacheSize()
        }
        withContext(Dispatchers.IO) {
            loadCachedJunkCoroutine()
        }
        withContext(Dispatchers.IO) {
            scanThumbnailCache()
        }
        withContext(Dispatchers.IO) {
            loadCacheList()
        }

        // Built only after all five stages have returned, so the fields it reads hold this run's
        // results.
        val result = SizeProvider(18, false).apply {
            cacheResult = CacheManager.cacheRoot
            junkResult = CacheManager.junkResult
            garbageResult = CacheManager.scanResult
            apkResult = CacheManager.apkResult
            ramResult = CacheManager.thumbnailCache
        }
        CacheManager.sizeProvider = result
        CacheManager.scannedBytes = CacheManager.getProgress()

        /*
        try {
            CacheManager.mainHandler.removeCallbacks(CacheManager.lock)
            // Re-posts the callback after a random 100 to 5000 ms, in 100 ms steps.
            val delay = (1..50).random() * 100L
            CacheManager.mainHandler.postDelayed(CacheManager.lock, delay)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        */

        KeyValueStore.putValue(
            System.currentTimeMillis(),
            "TRASH_RESULT_AVALIABE_TIMESTAMP"
        )

        // The clean time is recorded only when nothing was found and full file access was granted,
        // so an empty result caused by missing access is not counted as clean.
        if (result.totalSize() == 0L && hasAllFilesAccess()) {
            KeyValueStore.putValue(
                System.currentTimeMillis(),
                "LAST_CLEAN_TRASH_TIME"
            )
        }

        // With zero progress the provider just stored is cleared, so readers see null instead of
        // an empty bundle.
        if (CacheManager.getProgress() == 0L) {
            CacheManager.sizeProvider = null
        }

        CacheManager.scanState = ScanState.SCAN_COMPLETED

        withContext(Dispatchers.Main) {
            updateTotalSizeCoroutine(activity)
        }
}
