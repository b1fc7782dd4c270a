/*
 * Turns the app-cache scan and the APK scan into entries in the shared cleanup list, then holds
 * until a minimum wait has passed or an ad has loaded. loadCacheList reads and writes state shared
 * through CacheManager: appCacheInfo, scanResult, the result list (cleanFiles) and the selection
 * set fed by addSelected. Each scan group becomes a TrashTask carrying ExportRecord children, and
 * the app-cache ScanOptions (flags 1) is appended only when at least one task survives. APK files
 * are merged into the first flags-4 entry already in the list, or else into a new one that is
 * appended. The last step switches to Main and calls ShowLottieOptionCoroutine.
 */
package app.cache

import android.graphics.Bitmap
import android.os.SystemClock
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.ads4.AdManager
import app.cache.CacheManager.MIN_AD_WAIT_SEC
import app.cache.CacheManager.addSelected
import app.cache.CacheManager.apkResult
import app.cache.CacheManager.appCacheInfo
import app.cache.CacheManager.cleanFiles as resultItems
import app.cache.CacheManager.isTempFile
import app.cache.CacheManager.lastScanTime
import app.cache.CacheManager.loadInstalledApps
import app.cache.CacheManager.scanAppCaches
import app.cache.CacheManager.scanResult
import app.cache.CacheManager.totalSize
import app.cleaner.AppEntry
import app.cleaner.ExportRecord
import app.cleaner.ScanOptions
import app.cleaner.TrashTask
import app.data.AppCacheInfo
import app.graphics.BitmapUtils
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun loadCacheList() {
    // 第1步：加载已安装应用信息
    if (appCacheInfo == null) {
        // Installed-app info is loaded only while it is still null, so later calls reuse the first
        // result.
        appCacheInfo = loadInstalledApps()
    }

    // 第2步：执行应用缓存扫描
    val cacheInfo = appCacheInfo ?: AppCacheInfo(0)
    // If appCacheInfo is still null, an AppCacheInfo(0) is scanned instead, and each call replaces
    // scanResult.
    scanResult = scanAppCaches(cacheInfo, true)

    val context = AppContextHolder.getContext()

    // 第3步：构建 ScanOptions
    val totalCacheSize = scanResult?.computeTotalSize() ?: 0L
    // The whole app-cache section is skipped when scanResult is null or its total size is zero.
    if (totalCacheSize > 0) {
        val tasks = mutableListOf<TrashTask>()
        val appCacheOpts = ScanOptions().apply {
            val cacheSize = scanResult?.computeTotalSize() ?: 0L
            // maxAge and minSize both carry the section's total byte size, the same pair the APK
            // step below adds to.
            maxAge = cacheSize
            minSize = cacheSize
            title = context.getString(R.string.text_app_cache_title)
            includeHidden = false
            recursive = true
        }

        val groups = scanResult?.groups
        if (!groups.isNullOrEmpty()) {
            val appEntries = groups

            for (group in appEntries) {
                val app =group.appInfo
                // One task per group, with time mirroring size.
                val groupTask = TrashTask().apply {
                    path = app?.versionName
                    items = app?.paths
                    name = app?.dirPath
                    packageName = app?.packageName
                    selected = true
                    size = app?.size ?: 0L
                    time = size
                }
                // 尝试加载应用图标
                if (app != null && app.state != 0) {
                    // For an app whose state is not 0, its own icon is PNG-encoded into data. A
                    // load failure is printed and leaves data unset, but type is still set to 1.
                    try {
                        groupTask.data =
                            BitmapUtils.toBytes(AppContextHolder.loadBitmap(app.packageName), Bitmap.CompressFormat.PNG)
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                    groupTask.type = 1
                } else {
                    totalSize = app?.size ?: 0L
                    // 使用默认图标
                    groupTask.data =
                        BitmapUtils.toBytes(
                            ContextCompat.getDrawable(context, R.drawable.orange_check),
                            Bitmap.CompressFormat.PNG
                        )
                    // A group with no app, or with state 0, gets the bundled drawable as its icon
                    // and type 0.
                    groupTask.type = 0
                }
                // 转换组内缓存项
                val exportRecords = ArrayList<ExportRecord>()
                // For a state-0 app, each child AppEntry becomes a type-0 record that carries the
                // parent app's icon. A failure inside the loop keeps the records already added.
                if (app != null && app.state == 0) {
                    try {
                        val children = ArrayList<AppEntry>()
                        // A null children list leaves this empty, so no records are made and the
                        // group is dropped at the isNotEmpty check.
                        app.children?.let { children.addAll(it) }
                        for (appPackage in children) {
                            val pathItem =   ExportRecord().apply {
                                compressed = true
                                path = appPackage.filePath
                                packageName = appPackage.packageName
                                type = 0
                                size = appPackage.size
                            }

                            try {
                                pathItem.data =
                                    BitmapUtils.toBytes(AppContextHolder.loadBitmap(app.packageName), Bitmap.CompressFormat.PNG)
                            } catch (th: Throwable) {
                                th.printStackTrace()
                            }
                            exportRecords.add(pathItem)
                        }
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                } else {
                    // Otherwise records come from group.items. Zero-size items are skipped, every
                    // other item is marked selected, and temp files are pooled into one record
                    // instead of one each.
                    var tempTotal: Long = 0
                    val tempDirs: ArrayList<String> = ArrayList<String>()

                    val items = group.items ?: emptyList()
                    for (item in items) {
                        val itemPath = item.path
                        val itemSize = item.size
                        if (itemSize == 0L) continue
                        addSelected(itemPath)
                        if (!isTempFile(itemPath)) {
                            val child = ExportRecord().apply {
                                md5 = item.title
                                mimeType = item.trashTypeName
                                // The label falls back to the text_other_cache string when the
                                // type is UNKNOWN_CACHE or the title is empty or "unknown".
                                if ("UNKNOWN_CACHE" == mimeType || TextUtils.isEmpty(md5) || "unknown" == md5) {
                                    md5 = context.getString(R.string.text_other_cache)
                                }
                                compressed = true
                                path = itemPath
                                name = itemPath
                                packageName = app?.packageName
                                type = 1
                                size = itemSize
                            }
                            exportRecords.add(child)
                        } else {
                            tempDirs.add(itemPath)
                            tempTotal += itemSize
                        }
                    }

                    // Example: temp files of 300 and 700 bytes give one record of size 1000, whose
                    // tags hold both paths.
                    if (tempTotal > 0) {
                        val temp = ExportRecord().apply {
                            md5 = context.getString(R.string.text_uncompressed_temp_file)
                            mimeType = "Special_Format_Cache"
                            compressed = true
                            path = context.getString(R.string.text_uncompressed_temp_file)
                            packageName = app?.packageName
                            type = 1
                            size = tempTotal
                            tags = tempDirs
                        }
                        exportRecords.add(temp)
                    }
                }
                // A group is kept only if it produced at least one record, so a group whose items
                // are all zero-size never appears.
                if (exportRecords.isNotEmpty()) {
                    groupTask.parcelItems = exportRecords
                    tasks.add(groupTask)
                }
            }
        }
        // The section is added with flags 1 only when at least one group task was kept.
        if (tasks.size != 0) {
            appCacheOpts.excludes = tasks
            appCacheOpts.flags = 1
            resultItems.add(appCacheOpts)
        }
    }

    // 第4步：合并 APK 扫描结果
    if ((scanResult?.apkFiles?.size ?: 0) > 0) {
        // Names of tasks already in an existing APK entry are collected so that running this again
        // does not add the same APK twice.
        val scannedPackages: HashSet<String> = HashSet()
        var apkOpts: ScanOptions? = null
        var apkTasks: MutableList<TrashTask>? = null

        // 提取已有 APK 结果中的名称

        for (opts in resultItems) {
            if (opts.flags == 4) {
                apkOpts = opts
                apkTasks = opts.excludes
                if (apkTasks != null) {
                    for (task: TrashTask in apkTasks) {
                        // A task with a null name is recorded as an empty string.
                        scannedPackages.add(task.name ?: "")
                    }
                } else {
                    // An existing entry with null excludes gets a new list, which is assigned back
                    // to it further down.
                    apkTasks = mutableListOf<TrashTask>()
                }
                break
            }
        }

        // created tells whether the entry is new. Only a new entry needs its title set and needs
        // appending, since a reused one is already in the list.
        var created = false
        if (apkOpts == null) {
            apkTasks = mutableListOf<TrashTask>()
            apkOpts = ScanOptions()
            created = true
        }

        if (created) {
            apkOpts.title = AppContextHolder.getContext().getString(R.string.text_apk_scan_title)
            apkOpts.includeHidden = false
            apkOpts.recursive = true
        }

        scanResult?.apkFiles?.size

        // 更新APK总大小
        for (apk in scanResult?.apkFiles ?: emptyList()) {
            // An APK is skipped when its title matches a name already in the reused entry.
            if (scannedPackages.contains(apk.title)) continue

            apkResult?.addApk(apk)
            val task = TrashTask()
            task.path = apk.versionName
            task.name = apk.title
            task.selected = true
            task.time = apk.size
            task.size = apk.size
            task.type = 4
            task.apkInfo = apk
            apkTasks?.add(task)
            addSelected(apk.title)

            // maxAge accumulates APK sizes on top of any earlier total, and minSize follows it.
            // Example: a new entry with APKs of 5 MB and 3 MB ends at 8 MB for both.
            apkOpts.maxAge += apk.size
            apkOpts.minSize = apkOpts.maxAge
        }

        // With no tasks at all, a newly created entry is simply discarded. A reused entry gets its
        // own list assigned back to it.
        if ((apkTasks?.size ?: 0) != 0) {
            apkOpts.excludes = apkTasks
            if (created) {
                apkOpts.flags = 4
                resultItems.add(apkOpts)
            }
        }
    }

    // 保证最短等待时间
    val requiredWaitNs = MIN_AD_WAIT_SEC * 1_000_000_000L
    // The time already spent is measured with System.nanoTime against lastScanTime, so that value
    // is only meaningful if it came from the same clock.
    val elapsedNs = System.nanoTime() - lastScanTime

    if (elapsedNs < requiredWaitNs) {
        // Example: a required wait of 5 s with 2 s already elapsed gives waitMs = 3000.
        val waitMs = (requiredWaitNs - elapsedNs) / 1_000_000
        val startMs = SystemClock.elapsedRealtime()

        // Waiting is done in suspending steps of at most one second, timed with elapsedRealtime,
        // and it ends early as soon as an ad is loaded.
        while (SystemClock.elapsedRealtime() - startMs < waitMs) {
            // 条件满足时提前结束等待
            if (AdManager.hasLoadedAd()) {
                break
            }

            val remaining = waitMs - (SystemClock.elapsedRealtime() - startMs)
            // The final step is cut to what remains. With waitMs 2500, the delays are 1000, 1000
            // and 500.
            if (remaining < 1000) {
                delay(remaining)
            } else {
                delay(1000)
            }

            // 再次检查状态
            AdManager.hasLoadedAd()
        }
    }

    // The UI callback runs on the main thread only after both sections are built and the wait is
    // over.
    withContext(Dispatchers.Main) {
        ShowLottieOptionCoroutine()
    }

}
