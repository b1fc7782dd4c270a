package J4

/** A resource URL waiting in DownloadRegistry's queue, with the page it was requested by. */
class CacheItem(@JvmField val url: String, @JvmField val pageUrl: String)
