/*
 * Scans junk caches, stores the result in CacheManager.cacheRoot and, when the total is positive,
 * appends a ScanOptions with flags 3 to the shared result list. That entry's excludes hold one
 * TrashTask per positive-size entry, and every sub-item path is added to the selection set. Any
 * exception thrown while building it is caught, which drops the section. Afterwards it pads the
 * run to at least MAX_SCAN_ITEMS milliseconds before calling ShowLottieStartCoroutine on Main.
 */
package app.cache

import app.cache.CacheManager.MAX_SCAN_ITEMS
import app.cache.CacheManager.addSelected
import app.cache.CacheManager.cacheRoot
import app.cache.CacheManager.cleanFiles as resultItems
import app.cache.CacheManager.scanGarbageCache
import app.cleaner.CacheEntry
import app.cleaner.ScanOptions
import app.cleaner.TrashItem
import app.cleaner.TrashTask
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun collectCacheSize() {
    val startTime = System.currentTimeMillis()

    // 第1步：扫描缓存根
    cacheRoot = scanGarbageCache(true)

    // 第2步：若缓存根总大小 > 0，组装 ScanOptions
    try {
        // Nothing is added when cacheRoot is null or its total is zero.
        val totalCache = cacheRoot?.totalSize() ?: 0L
        if (totalCache > 0) {
            val context = AppContextHolder.getContext()
            val tasks = ArrayList<TrashTask>()
            val cacheOpts = ScanOptions().apply {
                val cacheSize = cacheRoot?.totalSize() ?: 0L
                maxAge = cacheSize
                minSize = cacheSize
                title = context.getString(R.string.text_cache_title)
                includeHidden = false
                recursive = true
            }
            cacheRoot?.entries?.size

            // 将 CacheEntry 转换为 TrashTask
            val entries = cacheRoot?.entries ?: emptyList()
            for (entry in entries) {
                // Entries of zero or negative size are left out.
                if (entry.size <= 0) continue
                val task = TrashTask().apply {
                    path = entry.path
                    selected = true
                    size = entry.size
                    time = entry.size
                    type = entry.type
                }
                // Only CacheEntry instances carry extra, count and category, so plain entries
                // leave these fields unset.
                if (entry is CacheEntry) {
                    task.extra = entry.extra
                    task.count = entry.count
                    task.label = entry.category
                }

                // 转换子项
                val paths = ArrayList<String>()
                val subItems = ArrayList<TrashItem>(entry.items)
                if (subItems.isNotEmpty()) {
                    for (sub in subItems) {
                        paths.add(sub.path)
                        addSelected(sub.path)
                    }
                }
                // The task keeps only the sub-item paths, and each of those paths has also been
                // marked selected.
                task.items = paths

                tasks.add(task)
            }

            cacheOpts.excludes = tasks
            // flags 3 marks this entry as the junk-cache section in the shared list.
            cacheOpts.flags = 3

            // 加入扫描结果
            resultItems.add(cacheOpts)
        }
    } catch (e: Exception) {
        e.message
    }

    val elapsed = System.currentTimeMillis() - startTime
    // MAX_SCAN_ITEMS is used here as a minimum duration in milliseconds. If it were 2000 and the
    // scan took 800 ms, the delay would be about 1200 ms.
    if (elapsed < MAX_SCAN_ITEMS) {
        // Elapsed time is read again so that the delay also covers time spent since the check.
        delay(MAX_SCAN_ITEMS - (System.currentTimeMillis() - startTime))
    }

    withContext(Dispatchers.Main) {
        ShowLottieStartCoroutine()
    }

}
