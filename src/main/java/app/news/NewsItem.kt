package app.news

import app.browser.News
import app.feed.FeedEntry

/**
 * A row of the news feed under the result pages (NewsFeedAdapter): its view type (10 loading,
 * 11 news card, 9 placeholder, 12 native ad), the article of a news card, and whether the row's
 * ad has been shown.
 */
class NewsItem(val type: Int, override val news: News? = null) : FeedEntry {
    override val viewType: Int get() = type

    var exposed = false
}
