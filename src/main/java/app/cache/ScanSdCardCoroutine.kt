/*
 * Finds top-level entries on the SD card root whose names look like package names but match no
 * known non-system app, stores them with their total in CacheManager.junkResult and registers them
 * as a selected cleaning group. The status size is updated on the main thread before the group is
 * built, and the run is padded to a minimum duration before the loading animation shows.
 */
package app.cache

import app.cleaner.AppEntry
import app.cleaner.JunkScanResult
import app.cleaner.ScanOptions
import app.cleaner.TrashItem
import app.cleaner.TrashTask
import app.launch.hasAllFilesAccess
import storage.StoragePaths
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun scanSdCardCoroutine() {
    val startTime = System.currentTimeMillis()

    // Installed apps are loaded only on the first scan; later scans reuse the cached map.
    if (CacheManager.appCacheInfo == null) {
        CacheManager.appCacheInfo = CacheManager.loadInstalledApps()
    }

    val externalRoot = StoragePaths.sdCardRoot
    val cachedApps = CacheManager.appCacheInfo
    // A missing entry under this key gives an empty list, so every package-like name then counts
    // as leftover.
    val sdCardTempItems = (cachedApps?.get("NO_SYSTEM_APP_KEY") as ArrayList<AppEntry>?) ?: emptyList<AppEntry>()
    val junkResult = JunkScanResult()

    // Without all-files access nothing is added to the fresh JunkScanResult.
    if (hasAllFilesAccess()) {
        val tempItems = ArrayList<TrashItem>()
        val knownPkgs = ArrayList<String>()

        for (app in sdCardTempItems) {
            knownPkgs.add(app.packageName)
        }

        try {
            val rootDir = File(externalRoot)
            if (rootDir.exists()) {
                val entries = rootDir.listFiles() ?: emptyArray()
                for (entry in entries) {
                    // A stop request or an exception ends the listing early; entries gathered
                    // before that are still stored.
                    if (CacheManager.scanState == ScanState.SCAN_STOP) break

                    if (entry != null) {
                        // Directories are always checked; plain files only when they look like temp files
                        val isCandidate = entry.isDirectory || CacheManager.isTempFile(entry.name)
                        // Requires at least two dot-separated identifier segments, optionally
                        // followed by $ segments: com.example.app matches, Download does not.
                        val matchesPkg = Pattern.matches("[a-zA-Z]+[0-9a-zA-Z_]*(\\.[a-zA-Z]+[0-9a-zA-Z_]*)*\\.[a-zA-Z]+[0-9a-zA-Z_]*(\\$[a-zA-Z]+[0-9a-zA-Z_]*)*", entry.name)
                        if (isCandidate && matchesPkg) {
                            // Entries named after an installed non-system app are kept; only
                            // unmatched names become junk.
                            if (!knownPkgs.contains(entry.name)) {
                                val path = entry.absolutePath
                                val size = if (File(path).exists()) File(path).length() else 0L
                                val junkItem = TrashItem().apply {
                                    this.path = path
                                    this.size = size
                                }
                                tempItems.add(junkItem)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.message
        }

        junkResult.items = tempItems
        // The total is reset and rebuilt from the item sizes; items of 4 KB and 12 KB give 16 KB.
        junkResult.totalSize = 0L

        for (item in tempItems) {
            junkResult.totalSize += item.size
        }
    }

    CacheManager.junkResult = junkResult
    withContext(Dispatchers.Main) {
        updateStatusSizeCoroutine()
    }

    // Reads back the stored result, so a zero total adds no group.
    if ((CacheManager.junkResult?.totalSize ?: 0L) > 0L) {
        val ctx = AppContextHolder.getAppContext()
        val d = ArrayList<TrashTask>()
        val scanOpts = ScanOptions()
        val jr = CacheManager.junkResult
        val jrSize = jr?.totalSize ?: 0L

        scanOpts.minSize = jrSize
        scanOpts.maxAge = jrSize
        scanOpts.title = ctx.getString(R.string.junk_files)
        scanOpts.recursive = true
        scanOpts.includeHidden = false

        if (jr != null) {
            for (item in jr.items ?: emptyList()) {
                val rawPath = item.path
                val fileObj = File(rawPath)
                val task = TrashTask().apply {
                    // The task's path holds the file name and its name holds the full path; the
                    // full path is also the key in pathCache and in the selection.
                    path = fileObj.name
                    name = rawPath
                    selected = true
                    size = fileObj.length()
                    time = size
                    type = 2
                }
                d.add(task)
                CacheManager.addSelected(rawPath)
                CacheManager.pathCache[rawPath] = task
            }
        }

        scanOpts.excludes = d
        scanOpts.flags = 2
        CacheManager.cleanFiles.add(scanOpts)
    }

    val elapsed = System.currentTimeMillis() - startTime
    val max = CacheManager.MAX_SCAN_ITEMS
    if (elapsed < max) {
        kotlinx.coroutines.delay(max - (System.currentTimeMillis() - startTime))
    }

    withContext(Dispatchers.Main) {
        showLottieLoadingCoroutine()
    }
}
