package app.cleaner

/** One app's group of the app caches' scan (ScanResult.groups): the app, its cache files and their size. */
class CacheGroupEntry {
    var appInfo: AppEntry? = null
    var size: Long = 0L
    var items: List<TrashItem>? = null
}
