package app.garbage

import app.news.NewsItem

/**
 * The result page's feed after a scroll (the visible positions that ListSetupAction's DownloadRegistry
 * hands on): in mode 1, once the last row, the loading row, shows, the next page is loaded.
 */
class GarbageListAction(
    private val owner: GarbageBaseActivity,
    private val mode: Int
) : (Any?) -> Any? {

    override fun invoke(positions: Any?): Any? {
        val last = (positions as List<*>).lastOrNull() as? Int ?: return Unit
        val items = owner.newsAdapter.items
        if (mode == 1 && last >= 0 && last == items.size - 1 && (items[last] as NewsItem).type == 10) owner.loadNews()
        return Unit
    }
}
