/*
 * Gathers the cache groups and APK entries found by a scan and sums their sizes.
 */
package app.cleaner

class ScanResult {
    val groups: ArrayList<CacheGroupEntry> = ArrayList<CacheGroupEntry>()
    val apkFiles: ArrayList<ApkInfo> = ArrayList<ApkInfo>()
    var selectedSize: Long = 0

    /**
     * A null or empty item list adds nothing. Otherwise the group's size is the sum of its items;
     * for example, items of 100 and 250 give 350.
     */
    fun addTrashGroup(app: AppEntry?, items: List<TrashItem>?) {
        if (items.isNullOrEmpty()) return
        var total = 0L
        for (item in items) {
            total += item.size
        }
        val group = CacheGroupEntry()
        group.appInfo = app
        group.size = total
        group.items = items
        groups.add(group)
    }

    fun addAppInfo(app: AppEntry) {
        val group = CacheGroupEntry()
        group.appInfo = app
        group.size = app.size
        groups.add(group)
    }

    /**
     * Adds the group sizes and the APK sizes; selectedSize is not read here.
     */
    fun computeTotalSize(): Long {
        var total = 0L
        for (g in groups) total += g.size
        for (a in apkFiles) total += a.size
        return total
    }
}
