package app.news

import app.browser.News

/**
 * Fixes the type argument ArrayList<News> used when reading NEWS_LATEST_LIST from KeyValueStore.
 */
class NewsListTypeToken : e9.a_2<ArrayList<News>>()
