package app.cleaner

/**
 * One kind of the app's cache files (type 3 cache files, 31 log files, 32 temporary files): the
 * folder it was found in, its files ([items]), their count and size.
 */
class CacheEntry {
    var path: String = ""
    var size: Long = 0L
    var type: Int = 3
    var extra: String? = null
    var count: Int = 0
    var category: String? = null
    val items = ArrayList<TrashItem>()
}
