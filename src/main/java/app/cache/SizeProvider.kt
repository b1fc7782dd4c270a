package app.cache

import app.cleaner.ApkResult
import app.cleaner.CacheRoot
import app.cleaner.JunkScanResult
import app.cleaner.ScanResult
import app.cleaner.ThumbnailCache

/**
 * The scan's results, bundled when the scan ends (finishScanCoroutine): the app's own cache files,
 * the leftover files, the app caches, the APK files and the thumbnail folder. A clean takes its
 * paths out of them (GarbageCleanJob, which reads them as CacheManager.sizeProvider), and what is
 * left is the junk size stored for the notification and the widget.
 */
class SizeProvider(kind: Int, flag: Boolean) {
    var cacheResult: CacheRoot? = null
    var junkResult: JunkScanResult? = null
    var garbageResult: ScanResult? = null
    var apkResult: ApkResult? = null
    var ramResult: ThumbnailCache? = null

    /** The junk the results still hold; the app's own cache entries, which a clean only walks, are not counted. */
    fun totalSize(): Long = (junkResult?.totalSize ?: 0L) + (garbageResult?.groups?.sumOf { it.size } ?: 0L) +
        (apkResult?.totalSize ?: 0L) + (ramResult?.thumbsCache?.size ?: 0L)
}
