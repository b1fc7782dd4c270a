/*
 * Collects APK files into CacheManager.apkResult and, when they take any space, registers them as
 * one selected group in cleanFiles, then pads the run to a minimum duration before showing a note
 * on the main thread.
 */
package app.cache

import app.cleaner.ApkResult
import app.cleaner.ScanOptions
import app.cleaner.TrashTask
import app.launch.hasAllFilesAccess
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadCachedJunkCoroutine() {
            val start = System.currentTimeMillis()

            // Without all-files access an empty ApkResult is stored instead of querying.
            CacheManager.apkResult = if (!hasAllFilesAccess()) ApkResult() else CacheManager.queryApkFiles(true)

            val ctx = AppContextHolder.getAppContext()
            val jr = CacheManager.apkResult
            if ((jr?.totalSize ?: 0L) > 0L) {
                val d = ArrayList<TrashTask>()
                val scanOpts = ScanOptions()
                scanOpts.title = ctx.getString(R.string.apk_files)
                scanOpts.includeHidden = false
                scanOpts.recursive = true
                val apkCount = CacheManager.apkResult?.apkFiles?.size ?: 0
                val apkList = CacheManager.apkResult?.let { jr2 -> jr2.apkFiles }
                if (apkList != null) {
                    for (apkInfo in CacheManager.apkResult?.apkFiles ?: emptyList()) {
                        val task = TrashTask().apply {
                            path = apkInfo.versionName
                            name = apkInfo.title
                            selected = true
                            size = apkInfo.size
                            time = apkInfo.size
                            type = 4
                            this.apkInfo = apkInfo
                        }
                        d.add(task)
                        CacheManager.addSelected(apkInfo.title)
                        // minSize accumulates the group total; APKs of 3 MB and 5 MB leave it at 8
                        // MB, and maxAge is copied from it after each file.
                        scanOpts.minSize += apkInfo.size
                        scanOpts.maxAge = scanOpts.minSize
                    }
                }
                // An empty task list adds no group here.
                if (d.size != 0) {
                    scanOpts.excludes = d
                    scanOpts.flags = 4
                    CacheManager.cleanFiles.add(scanOpts)
                }
            }

            val elapsed = System.currentTimeMillis() - start
            // If the work took less than MAX_SCAN_ITEMS milliseconds, the delay covers the rest;
            // with a value of 2000 and 500 ms spent, it waits about 1500 ms.
            if (elapsed < CacheManager.MAX_SCAN_ITEMS) {
                kotlinx.coroutines.delay(CacheManager.MAX_SCAN_ITEMS - (System.currentTimeMillis() - start))
            }
            withContext(Dispatchers.Main) {
                showLottieNoteCoroutine()
            }
}
