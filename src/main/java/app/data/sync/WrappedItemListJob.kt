/*
 * Decodes a captured XHR record. If its response content is a map with a non-empty "itemList", it
 * passes that list and the record's page href to FeedCacheManager.processItemList.
 */
package app.data.sync

import com.google.gson.Gson

suspend fun runWrappedItemListJob(json: String) {
    val gson = Gson()
    val model = gson.fromJson<XHRResourceModel<*>>(
        json,
        WrappedResponseTypeToken().type
    )
    val body = model.response.content as? Map<String, Any?> ?: return
    val pageUrl = model.location.href
    val list = body["itemList"] as? List<*> ?: return
    if (list.isEmpty()) return
    FeedCacheManager.processItemList(pageUrl, list)
}
