package app.news

import app.browser.ItemId

/**
 * Fixes the type argument ArrayList<ItemId> in a subclass of TypeToken.
 */
class NewsInfoListTypeToken : com.google.gson.reflect.TypeToken<ArrayList<ItemId>>()
