package app.news

import app.browser.ItemId

/**
 * Fixes the type argument ArrayList<ItemId> in a subclass of e9.a_2.
 */
class NewsInfoListTypeToken : e9.a_2<ArrayList<ItemId>>()
