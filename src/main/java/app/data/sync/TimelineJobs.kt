package app.data.sync

import com.google.gson.Gson

/**
 * The X/Twitter HomeTimeline response (data.home.home_timeline_urt.instructions) of a captured
 * XHR: its tweets' videos are filed.
 */
suspend fun runHomeTimelineJob(json: String) {
    val model = Gson().fromJson<XHRResourceModel<*>>(json, XHRResourceTypeToken().type)
    val body = model.response.content as? Map<*, *> ?: return
    val timeline = ((body["data"] as? Map<*, *>)?.get("home") as? Map<*, *>)?.get("home_timeline_urt") as? Map<*, *>
    val instructions = timeline?.get("instructions") as? List<*> ?: return
    TweetChecker.processInstructions(model.location.href, instructions)
}

/**
 * The X/Twitter TweetDetail response (data.threaded_conversation_with_injections_v2.instructions)
 * of a captured XHR: the videos of the tweet and its replies are filed.
 */
suspend fun runTweetDetailJob(json: String) {
    val model = Gson().fromJson<XHRResourceModel<*>>(json, XHRResourceTypeToken().type)
    val body = model.response.content as? Map<*, *> ?: return
    val conversation = (body["data"] as? Map<*, *>)?.get("threaded_conversation_with_injections_v2") as? Map<*, *>
    val instructions = conversation?.get("instructions") as? List<*> ?: return
    TweetChecker.processInstructions(model.location.href, instructions)
}

/**
 * The TikTok item detail response (itemInfo.itemStruct) of a captured XHR: the item's video is
 * filed as the item lists' items are.
 */
suspend fun runTikTokDetailJob(json: String) {
    val model = Gson().fromJson<XHRResourceModel<*>>(json, XHRResourceTypeToken().type)
    val body = model.response.content as? Map<*, *> ?: return
    val item = (body["itemInfo"] as? Map<*, *>)?.get("itemStruct") as? Map<*, *> ?: return
    FeedCacheManager.processItemList(model.location.href, listOf(item))
}
