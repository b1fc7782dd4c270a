package app.garbage

import app.ads4.AdManager
import app.news.NewsItem

/**
 * The result page's feed after a scroll (the visible positions, first to last, that ListSetupAction's
 * DownloadRegistry hands on), in mode 1: once the last row, the loading row, shows, the next page is
 * loaded; else, scrolling forward, a native ad row (type 12, which the adapter fills as it shows) goes in
 * after the last visible row, more than 4 rows past the previous one, as the news list's feed places its
 * ads (FragmentCallback).
 */
class GarbageListAction(
    private val owner: GarbageBaseActivity,
    private val mode: Int
) : (Any?) -> Any? {

    override fun invoke(positions: Any?): Any? {
        val last = (positions as List<*>).lastOrNull() as? Int ?: return Unit
        val items = owner.newsAdapter.items
        if (mode != 1 || last < 0) return Unit
        if (last == items.size - 1 && (items[last] as NewsItem).type == 10) {
            owner.loadNews()
            return Unit
        }
        val prev = owner.lastVisible
        owner.lastVisible = last
        if (last > prev && AdManager.canShowNativeAd()) {
            val position = last + 1
            if (position < items.size && position - owner.adPosition > 4) {
                owner.newsAdapter.add(position, NewsItem(12))
                owner.adPosition = position
            }
        }
        return Unit
    }
}
