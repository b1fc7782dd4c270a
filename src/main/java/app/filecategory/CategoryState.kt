package app.filecategory

/**
 * State of the files tab header: count is the number of new files shown as "+N". update reloads
 * the list, from the storage index when scanCache is set, else after a new scan.
 */
class CategoryState(private val fragment: GarbageFragment) {
    var count = 0

    fun update(scanCache: Boolean) {
        fragment.getViewModel().load(scanCache)
    }
}
