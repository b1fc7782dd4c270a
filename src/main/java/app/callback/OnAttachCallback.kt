package app.callback

import app.search.AdsManager
import app.search.SearchActivity2

/**
 * A screen's confirmed action, chosen by kind: 6, on the search page, deletes the search history
 * and shows the page without it.
 */
class OnAttachCallback(private val owner: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val page = owner as SearchActivity2
        AdsManager.clear()
        SearchActivity2.refreshHistory(page)
    }
}
