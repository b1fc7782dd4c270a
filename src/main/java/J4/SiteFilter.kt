package J4

/**
 * Pages whose playlist reports DownloadRegistry.processPlaylist skips. The repo names none, so the
 * list starts empty; a blank page URL is always skipped.
 */
object SiteFilter {
    val ignoredSites = ArrayList<String>()

    fun isIgnoredUrl(pageUrl: String?): Boolean =
        pageUrl.isNullOrBlank() || ignoredSites.any { pageUrl.contains(it, true) }
}
