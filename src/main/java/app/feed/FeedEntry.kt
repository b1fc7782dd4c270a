package app.feed

import app.browser.News

/**
 * A row of a news list as the row clicks (media.playback.MultiHandler) read it: its view type and the
 * news it shows; the mid page's CategoryItem and the result pages' NewsItem.
 */
interface FeedEntry {
    val viewType: Int
    val news: News?
}
