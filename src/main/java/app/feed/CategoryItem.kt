package app.feed

import app.browser.News

/**
 * A row of the mid page's list (NewsAdapter), written from its callers: its view type (0 the
 * article's card and 1 its text row, 7 a news row, 5 a native ad slot, 9 the end row, 13 to 15
 * the prompt cards), the news it shows, and an ad slot's shown flag and placement.
 */
class CategoryItem(override val news: News?, val type: Int) : FeedEntry {
    override val viewType: Int get() = type

    /** A news row of the list under the article. */
    constructor(news: News) : this(news, 7)

    /** A row without news. */
    constructor(type: Int) : this(null, type)

    /** A native ad slot: [first] is the one right under the article. */
    constructor(first: Boolean) : this(null, 5) {
        useSecondLine = first
    }

    var adShown = false
    var useSecondLine = false
    val placement = "Ad_News_List_Native"

    /** Rows are removed by their type (the prompt cards). */
    val id: Int get() = type
}
