package app.cleaner

/** The leftover files the storage scan found (scanSdCardCoroutine), with their total size. */
class JunkScanResult {
    var items: ArrayList<TrashItem>? = null
    var totalSize: Long = 0
}
