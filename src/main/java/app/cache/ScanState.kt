package app.cache

/** Where the junk scan stands (CacheManager.scanState). */
enum class ScanState { SCANNING, SCAN_STOP, SCAN_COMPLETED }
