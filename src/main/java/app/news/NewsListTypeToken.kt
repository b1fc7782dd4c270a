/*
 * Gives Gson the full type ArrayList<News> for reading stored lists.
 */
package app.news

import app.browser.News

class NewsListTypeToken : com.google.gson.reflect.TypeToken<ArrayList<News>>()
