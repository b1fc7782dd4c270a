/*
 * Sets SCAN_COMPLETED, then passes CacheManager progress to the stored activity when present.
 */
package app.cache

internal suspend fun showScanResultCoroutine() {
    CacheManager.scanState = ScanState.SCAN_COMPLETED
    CacheManager.garbageActivity?.updateProgress(CacheManager.getProgress())
}
