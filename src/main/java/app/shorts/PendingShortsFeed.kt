package app.shorts

import app.browser.News

/**
 * A shorts feed handed over to the shorts tab (a page of items with its next-page token, the
 * position to open, and an item to show first). ShortsViewModel consumes it on its next first-page
 * load.
 */
object PendingShortsFeed {
    var pendingToken: String? = null
    var pendingItems: ArrayList<News>? = null
    var pendingPosition: Int? = null
    var pendingItem: News? = null
}
