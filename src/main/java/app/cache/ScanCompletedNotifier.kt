/*
 * Sets scanState to SCAN_COMPLETED, which stops FileScanJob's loop, then reports totalSize() to
 * the activity, if any.
 */
package app.cache

import kotlinx.coroutines.CoroutineScope

class ScanCompletedNotifier : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        CacheManager.scanState = ScanState.SCAN_COMPLETED
        return CacheManager.activity?.updateProgress(CacheManager.totalSize())
    }
}
