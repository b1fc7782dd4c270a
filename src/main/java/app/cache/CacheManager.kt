package app.cache

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.SparseArray
import app.cleaner.ApkInfo
import app.cleaner.ApkResult
import app.cleaner.AppEntry
import app.cleaner.CacheEntry
import app.cleaner.CacheRoot
import app.cleaner.JunkScanResult
import app.cleaner.ScanOptions
import app.cleaner.ScanResult
import app.cleaner.StorageFile
import app.cleaner.ThumbnailCache
import app.cleaner.TrashItem
import app.cleaner.TrashTask
import com.bumptech.glide.MiscUtils
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import kotlinx.coroutines.Job
import storage.StoragePaths
import java.io.File
import java.util.Collections

/**
 * The junk cleaner's engine: the scan's state and its groups ([cleanFiles]), the paths selected
 * for the clean and their size, and the file queries the scan steps run.
 */
object CacheManager {
    /** Shortest time a scan step takes, in ms, so each step shows. */
    const val MAX_SCAN_ITEMS = 1000L
    /** Shortest time from the scan's start to the end of the cache list's step, in s, unless an ad loads first. */
    const val MIN_AD_WAIT_SEC = 5L

    /** The scan screen while it is open. */
    @JvmField
    var garbageActivity: GarbageActivity? = null
    val activity: GarbageActivity?
        get() = garbageActivity

    @Volatile
    @JvmField
    var scanState: ScanState = ScanState.SCAN_STOP

    /** The groups the scan found (leftover files, APK files, ...), each with its files. */
    @JvmField
    val cleanFiles: MutableList<ScanOptions> = Collections.synchronizedList(ArrayList())
    @JvmField
    var scanJob: Job? = null
    @JvmField
    var cleanJob: Job? = null
    @JvmField
    var lastScanTime = 0L

    /** The list's check boxes take clicks only once the scan has finished. */
    @JvmField
    var enabled = false
    @JvmField
    var scanning = false

    /** Bytes selected for the clean, as the list's check boxes keep it. */
    @JvmField
    var scannedBytes = 0L
    @JvmField
    var selectedSize = 0L

    /** Paths selected for the clean (with the selected lists of types 3, 31, 32 when it starts). */
    @JvmField
    val pendingPaths: MutableList<String> = Collections.synchronizedList(ArrayList())
    /** Bytes the last clean removed. */
    @JvmField
    var removedSize = 0L

    @JvmField
    val sparseCache = SparseArray<List<String>>()
    @JvmField
    val pathCache = HashMap<String, TrashTask>()
    @JvmField
    var appCacheInfo: HashMap<String, Any>? = null
    @JvmField
    var junkResult: JunkScanResult? = null
    @JvmField
    var apkResult: ApkResult? = null
    /** The storage root the thumbnails' step looks under ("" until it is first found). */
    @JvmField
    var currentPath = ""
    @JvmField
    var thumbnailCache: ThumbnailCache? = null
    /** The app caches' scan of the cache list's step (loadCacheList). */
    @JvmField
    var scanResult: ScanResult? = null
    /** The app's own cache files that the app-cache step found (collectCacheSize). */
    @JvmField
    var cacheRoot: CacheRoot? = null
    /** The scan's results, bundled when it ends; a clean prunes them (also read as scanResults by the clean). */
    @JvmField
    var sizeProvider: SizeProvider? = null
    /** The size of the last app group that the cache list's step found unscanned. */
    @JvmField
    var totalSize = 0L

    fun addSelected(path: String) {
        if (!pendingPaths.contains(path)) pendingPaths.add(path)
    }

    fun removeSelected(path: String) {
        pendingPaths.remove(path)
    }

    /** A check box changed the selection by [changed] bytes; the selected size follows [scannedBytes]. */
    fun updateSelectedSize(changed: Long) {
        selectedSize = scannedBytes
    }

    /** "1.50MB" for 1572864 bytes. */
    fun formatSize(size: Long): String {
        val sample = MiscUtils.formatFileSize(size, true)
        return MiscUtils.formatFileSizeValue(sample) + sample.suffix
    }

    /** The installed apps, under "NO_SYSTEM_APP_KEY" those that are not system apps (AppEntry). */
    fun loadInstalledApps(): HashMap<String, Any> {
        val pm = AppContextHolder.getAppContext().packageManager
        val apps = ArrayList<AppEntry>()
        for (info in pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (info.flags and ApplicationInfo.FLAG_SYSTEM != 0) continue
            apps.add(AppEntry().apply {
                packageName = info.packageName
                sourceDir = info.sourceDir.orEmpty()
                appInfo = info
                flags = info.flags
            })
        }
        return hashMapOf("NO_SYSTEM_APP_KEY" to apps)
    }

    /**
     * The app caches: a group for each app of [info]'s "NO_SYSTEM_APP_KEY" list whose folder
     * Android/data/<package>/cache holds files (the app marked scanned, with its cache's paths and
     * size); with [withApks] the APK files in those folders are listed apart, as [ScanResult.apkFiles].
     */
    fun scanAppCaches(info: HashMap<String, Any>, withApks: Boolean): ScanResult {
        val result = ScanResult()
        @Suppress("UNCHECKED_CAST")
        val apps = info["NO_SYSTEM_APP_KEY"] as? List<AppEntry> ?: emptyList()
        for (app in apps) {
            val dir = StorageFile(StorageFile.androidDataDir + "/" + app.packageName + "/cache")
            val items = ArrayList<TrashItem>()
            collectFiles(dir, app.packageName, items)
            val apks = if (withApks) items.filter { it.path.endsWith(".apk", true) } else emptyList()
            items.removeAll(apks)
            apks.forEach { apk ->
                result.apkFiles.add(ApkInfo().apply { path = apk.path; title = apk.path; size = apk.size; versionName = apk.title })
            }
            app.dirPath = dir.file?.path ?: dir.docFile?.getPath().orEmpty()
            app.paths.clear()
            app.addPaths(items.map { it.path })
            app.size = items.sumOf { it.size }
            app.markScanned()
            result.addTrashGroup(app, items)
        }
        return result
    }

    private fun collectFiles(dir: StorageFile, packageName: String, items: MutableList<TrashItem>) {
        for (child in dir.listFiles() ?: return) {
            if (child == null) continue
            if (child.isDirectory) {
                collectFiles(child, packageName, items)
                continue
            }
            items.add(TrashItem().apply {
                path = child.file?.path ?: child.docFile?.getPath().orEmpty()
                size = child.file?.length() ?: child.docFile?.size ?: 0L
                title = child.name
                this.packageName = packageName
            })
        }
    }

    /**
     * The app's own cache files (its cache folder, and with [withExternal] its external one), one
     * entry per kind: log files (type 31), temporary files (32) and the other cache files (3).
     */
    fun scanGarbageCache(withExternal: Boolean): CacheRoot {
        val context = AppContextHolder.getAppContext()
        val root = CacheRoot()
        val entries = linkedMapOf(3 to CacheEntry(), 31 to CacheEntry(), 32 to CacheEntry())
        val dirs = listOfNotNull(context.cacheDir, if (withExternal) context.externalCacheDir else null)
        for (dir in dirs) {
            // Empty files (the databases' lock files) free nothing.
            dir.walkTopDown().filter { it.isFile && it.length() > 0 }.forEach { file ->
                val name = file.name.lowercase()
                val type = if (name.endsWith(".log")) 31 else if (isTempFile(name)) 32 else 3
                entries[type]!!.apply {
                    path = dir.path
                    this.type = type
                    items.add(TrashItem().apply { path = file.path; size = file.length(); title = file.name })
                    size += file.length()
                    count++
                }
            }
        }
        entries.values.filterTo(root.entries) { it.count > 0 }
        return root
    }

    /** A temporary file's name: "x.tmp", "x.temp", "x.log". */
    fun isTempFile(name: String): Boolean {
        val lower = name.lowercase()
        return lower.endsWith(".tmp") || lower.endsWith(".temp") || lower.endsWith(".log")
    }

    /** The APK files in shared storage, each with its package's name and version when it reads. */
    fun queryApkFiles(withIcon: Boolean): ApkResult {
        val result = ApkResult()
        val pm = AppContextHolder.getAppContext().packageManager
        File(StoragePaths.sdCardRoot).walkTopDown()
            .onEnter { !it.name.startsWith(".") && it.path != StoragePaths.sdCardRoot + "/Android" }
            .filter { it.isFile && it.name.endsWith(".apk", true) }
            .forEach { file ->
                // A file that does not read as a package keeps its own name.
                val info = runCatching { pm.getPackageArchiveInfo(file.path, 0) }.getOrNull()
                result.addApk(ApkInfo().apply {
                    path = file.path
                    title = file.path
                    size = file.length()
                    lastModified = file.lastModified()
                    packageName = info?.packageName.orEmpty()
                    versionName = info?.versionName ?: file.name
                    if (withIcon) icon = info?.applicationInfo?.loadIcon(pm)
                })
            }
        return result
    }

    /** The size of the junk the scan's results still hold (the clean takes its files out of them). */
    fun totalSize(): Long = sizeProvider?.totalSize() ?: 0L

    /** The size of everything the scan found. */
    fun getProgress(): Long = synchronized(cleanFiles) { cleanFiles.sumOf { it.maxAge } }
}
