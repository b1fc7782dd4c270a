package app.notification.remote

import app.browser.News
import e9.a_2

/**
 * Its b supplies the Type used to parse PUSH_NEWS_POOL in popNewsItem.
 */
class NewsListTypeToken : a_2<ArrayList<News>>()
