/*
 * Parses a captured JSON body and passes a non-empty "itemList", along with the source page href,
 * to FeedCacheManager.processItemList.
 */
package app.data.sync

import com.google.gson.Gson

suspend fun runItemListCacheJob(source: XHRLocationModel, json: String) {
    val pageUrl = source.href
    val gson = Gson()
    val map = gson.fromJson<Map<String, Any?>?>(json, MapTypeToken().type) ?: return
    val list = map["itemList"] as? List<*> ?: return
    if (list.isEmpty()) return
    FeedCacheManager.processItemList(pageUrl, list)
}
