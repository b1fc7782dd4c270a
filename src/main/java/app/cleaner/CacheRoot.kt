package app.cleaner

/** The app-cache step's result (CacheManager.scanGarbageCache): the app's own cache files, one entry per kind. */
class CacheRoot {
    val entries = ArrayList<CacheEntry>()

    fun totalSize(): Long = entries.sumOf { it.size }
}
