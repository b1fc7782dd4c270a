/*
 * Applies a finished clean to the cached scan results and the stored counters. Path lists from
 * sparseCache are merged into pendingPaths. If the selected size equals the whole total, the
 * results are dropped and the clean time is stored. Otherwise each pending path is removed from
 * the junk, group, APK and thumbnail results held by sizeProvider, and their sizes are reduced.
 * Afterwards the CacheManager result fields are cleared, the scan time, the running cleaned total
 * and the remaining size are written to KeyValueStore, and cacheStore is called on the main thread
 * last.
 */
package app.cache

import android.text.TextUtils
import app.cleaner.ApkResult
import app.cleaner.CacheGroupEntry
import app.cleaner.CacheRoot
import app.cleaner.JunkScanResult
import app.cleaner.ScanResult
import app.cleaner.ThumbnailCache
import app.cleaner.TrashItem
import app.garbage.GarbageActivityAction
import app.launch.KeyValueStore
// import app.util.DateFormats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import notification.NotifyHelper
// import java.util.Date
import java.util.HashMap
import kotlin.math.max

/**
 * cacheStore is invoked only at the very end, on the main dispatcher, once every value has been
 * written.
 */
class GarbageCleanJob(private val cacheStore: GarbageActivityAction) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first commit holds the scanned groups' check state (CacheManager.garbageGroups) nowhere else, and
        // the paths collected here are read by nothing:
        /*
        val cleanPaths = HashMap<String, String>()
        for (i in CacheManager.garbageGroups) {
            if (i != null && i.state == 1) {
                i.items?.let {
                    for (j in it) {
                        if (j.isChecked) {
                            cleanPaths[j.path ?: ""] = j.path ?: ""
                        }
                    }
                }
            }
        }
        */

        for (i in 0 until CacheManager.sparseCache.size()) {
            // The lists are appended without clearing pendingPaths first, so a path listed under
            // two keys appears twice.
            val key = CacheManager.sparseCache.keyAt(i)
            CacheManager.pendingPaths.addAll(CacheManager.sparseCache[key])
        }
        if (CacheManager.pathCache.size > 0) {
            for (i in 0 until CacheManager.pendingPaths.size) {
                val path = CacheManager.pendingPaths[i]
                if (CacheManager.pathCache.containsKey(path)) {
                    val item = CacheManager.pathCache[path]
                }
            }
        }

        val lastCleanTime = System.currentTimeMillis()
        // System caches count as cleaned only when not skipped. The day is stored as a yyyy-MM-dd
        // string, so only day precision is kept.
        // The first commit holds the system caches' lists (systemCaches, cleanedSystemCaches, isSystemCacheSkipped)
        // and app.util.DateFormats nowhere else, and nothing reads LAST_CLEAN_SYSTEM_CACHE_TIME:
        /*
        if (!CacheManager.isSystemCacheSkipped) {
            CacheManager.cleanedSystemCaches.addAll(CacheManager.systemCaches)
            KeyValueStore.putValue(DateFormats.forPattern("yyyy-MM-dd").format(Date(System.currentTimeMillis())), "LAST_CLEAN_SYSTEM_CACHE_TIME")
        }
        */
        // The scan time is the same instant as the clean time, taken before any pruning.
        var lastScanTime = lastCleanTime

        // A clean that covers the whole total drops the results instead of pruning them: a total
        // of 500 with 500 selected takes this branch, while 300 selected prunes.
        if (CacheManager.totalSize() == CacheManager.selectedSize) {
            // The clean time is kept only for a full clean; a partial clean stores 0 under the
            // same key.
            KeyValueStore.putValue(lastCleanTime, "LAST_CLEAN_TRASH_TIME")
            CacheManager.sizeProvider = null
            NotifyHelper.refreshAndNotify("GarbageManager-globalRemoveAll", true)
            // The 0 written here is replaced at the end by max(0, totalSize()).
            KeyValueStore.putValue(0, "SCAN_RESULT_SIZE")
            KeyValueStore.putValue(true, "REFRESH_HOME_ROM")
        } else {
            KeyValueStore.putValue(0, "LAST_CLEAN_TRASH_TIME")
            // This is the same list object as pendingPaths, so a removal through either name
            // affects both.
            val filePaths = CacheManager.pendingPaths
            val scanResults = CacheManager.sizeProvider
            if (scanResults != null) {
                // A null result skips its block, but a result of another type makes the cast throw
                // ClassCastException.
                val cacheRoot = scanResults.cacheResult as CacheRoot?
                if (cacheRoot != null && !cacheRoot.entries.isNullOrEmpty() && filePaths.isNotEmpty()) {
                    for (path in filePaths) {
                        // cache entries are only walked here; none of them is removed
                        cacheRoot.entries?.forEach { }
                    }
                }

                val junkScanResult = scanResults.junkResult as JunkScanResult?
                if (junkScanResult != null && !junkScanResult.items.isNullOrEmpty() && filePaths.isNotEmpty()) {
                    // each cleaned path leaves the list once
                    junk@ for (i in filePaths) {
                        // A null items list moves on to the next path.
                        val iterator = junkScanResult.items?.iterator() ?: continue
                        while (iterator.hasNext()) {
                            val j = iterator.next()
                            if (TextUtils.equals(i, j.path)) {
                                // The junk total drops by the matched item's size: 900 with an
                                // item of 200 leaves 700. Only the first match for each path is
                                // removed.
                                junkScanResult.totalSize -= j.size
                                iterator.remove()
                                continue@junk
                            }
                        }
                    }
                }

                (scanResults.garbageResult as ScanResult?)?.let { scanResult ->
                    val topScanList: MutableList<CacheGroupEntry> = scanResult.groups
                    if (topScanList.isNotEmpty() && filePaths.isNotEmpty()) {
                        // each cleaned path leaves the list once
                        label@ for (i in filePaths) {
                            // Detail paths are pruned in every item visited, but the outer loop
                            // moves on only on a files match.
                            for (secondScanItem in topScanList) {
                                // Failures while pruning appInfo paths are printed and swallowed,
                                // so the items pruning below still runs for this group.
                                val secondScanItemList = secondScanItem.appInfo?.paths
                                if (!secondScanItemList.isNullOrEmpty()) {
                                    try {
                                        val iterator = secondScanItemList.iterator()
                                        while (iterator.hasNext()) {
                                            val b = iterator.next()
                                            if (TextUtils.equals(i, b)) {
                                                iterator.remove()
                                                break
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                // A group without items moves on to the next group.
                                val scanFiles = secondScanItem.items as MutableList<TrashItem>? ?: continue
                                val iterator = scanFiles.iterator()
                                while (iterator.hasNext()) {
                                    val b = iterator.next()
                                    if (TextUtils.equals(i, b.path)) {
                                        // The group size and appInfo.size are kept equal: a group
                                        // of 1000 losing a file of 250 gives 750 in both.
                                        secondScanItem.size -= b.size
                                        val temp = secondScanItem.appInfo
                                        if (temp != null) {
                                            temp.size = secondScanItem.size
                                        }
                                        iterator.remove()
                                        // This jumps to the next path, so the groups after the
                                        // matching one are not visited for this path.
                                        continue@label
                                    }
                                }
                            }
                        }
                    }
                }
                // 安装包文件删除
                val apkResult = scanResults.apkResult as ApkResult?
                if (apkResult != null && !apkResult.apkFiles.isNullOrEmpty() && filePaths.isNotEmpty()) {
                    // Here the loop does not stop at the first match: every APK entry with this
                    // path is removed and its size subtracted.
                    for (path in filePaths) {
                        val iterator = apkResult.apkFiles?.iterator() ?: continue
                        while (iterator.hasNext()) {
                            val apkInfo = iterator.next()
                            if (TextUtils.equals(path, apkInfo.path)) {
                                apkResult.totalSize -= apkInfo.size
                                iterator.remove()
                            }
                        }
                    }
                }
                (scanResults.ramResult as ThumbnailCache?)?.let { w ->
                    val file = w.thumbsCache
                    if (file != null && filePaths.isNotEmpty()) {
                        // Only the single thumbnail cache file is checked; once a path equals it,
                        // the loop ends.
                        val iterator = filePaths.iterator()
                        while (iterator.hasNext()) {
                            val path = iterator.next()
                            // Clearing w.thumbsCache stops the check from matching again after the reset.
                            if (w.thumbsCache != null && path == file.path) {
                                w.thumbsCache = null
                                break
                            }
                        }
                    }
                }
            }
            // The size is derived as totalSize() minus removedSize, and the change notification is
            // sent before it is stored.
            val totalScanSize = CacheManager.totalSize() - CacheManager.removedSize
            NotifyHelper.refreshAndNotify("GarbageManager-onSizeChange", true)
            // 重新统计垃圾大小
            KeyValueStore.putValue(totalScanSize, "SCAN_RESULT_SIZE")
            KeyValueStore.putValue(true, "REFRESH_HOME_ROM")
        }

        // These results are cleared on every path through this method, after a full clean as well
        // as after pruning.
        CacheManager.cacheRoot = null
        CacheManager.junkResult = null
        CacheManager.scanResult = null
        CacheManager.apkResult = null
        CacheManager.thumbnailCache = null
        // The scan time is the same instant as the clean time taken above.
        KeyValueStore.putValue(lastScanTime, "LAST_SCANNING_TIME")
        // 累计清理垃圾总数
        KeyValueStore.putValue(
            CacheManager.selectedSize + KeyValueStore.getLong("TOTAL_CLEAN_TRASH_SIZE", 0),
            "TOTAL_CLEAN_TRASH_SIZE"
        )
        // A negative total is clamped to 0, and this write replaces the SCAN_RESULT_SIZE stored in
        // either branch above.
        val currentSize = max(0L, CacheManager.totalSize())
        // 清理后的垃圾总大小
        KeyValueStore.putValue(currentSize, "SCAN_RESULT_SIZE")
        // Switching to Main suspends this job until cacheStore returns.
        withContext(Dispatchers.Main) { cacheStore() }
    }
}
