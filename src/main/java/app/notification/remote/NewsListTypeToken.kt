package app.notification.remote

import app.browser.News
import com.google.gson.reflect.TypeToken

/**
 * Its type supplies the Type used to parse PUSH_NEWS_POOL in popNewsItem.
 */
class NewsListTypeToken : TypeToken<ArrayList<News>>()
