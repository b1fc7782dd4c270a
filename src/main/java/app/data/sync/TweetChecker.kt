package app.data.sync

import J4.DownloadRegistry
import app.analytics.MediaUpdatedEvent
import app.download.task.DownloadStarter2
import app.event.EventBus
import app.media.MediaItem
import java.util.UUID

/**
 * Files the videos of X/Twitter tweets that the page's GraphQL responses carry (TweetResultByRestId,
 * UserTweets, HomeTimeline, TweetDetail, ImmersiveMedia): each video or GIF of a tweet becomes one
 * detected item, its mp4 qualities the item's variants.
 */
object TweetChecker {

    /**
     * Files the videos of one tweet result (legacy.extended_entities.media, video_info.variants),
     * also of a tweet wrapped with visibility results and of a quoted tweet. True when any new item
     * was filed.
     */
    suspend fun check(pageUrl: String, result: Map<String, Any?>?): Boolean {
        if (result == null) return false
        // TweetWithVisibilityResults holds the tweet one level down.
        val tweet = result["tweet"] as? Map<String, Any?> ?: result
        var found = false
        val legacy = tweet["legacy"] as? Map<String, Any?>
        val text = (legacy?.get("full_text") as? String)?.trim()?.take(50)
        val media = (legacy?.get("extended_entities") as? Map<String, Any?>)?.get("media") as? List<*>
        media?.forEachIndexed { index, entry ->
            val item = entry as? Map<String, Any?> ?: return@forEachIndexed
            val videoInfo = item["video_info"] as? Map<String, Any?> ?: return@forEachIndexed
            val mp4s = (videoInfo["variants"] as? List<*>)?.mapNotNull { it as? Map<String, Any?> }
                ?.filter { it["content_type"] == "video/mp4" && it["url"] is String }
                ?: return@forEachIndexed
            if (mp4s.isEmpty()) return@forEachIndexed
            val title = if (text.isNullOrEmpty()) null else if (media.size > 1) "${text}_${index + 1}" else text
            val thumbnail = item["media_url_https"] as? String
            val variants = mp4s.map { variant ->
                MediaItem().apply {
                    id = UUID.randomUUID().toString()
                    url = variant["url"] as String
                    this.pageUrl = pageUrl
                    mimeType = "mp4"
                    thumbnailUrl = thumbnail
                    height = videoHeight(url!!)
                    DownloadRegistry.setFileName(this, title, "mp4")
                }
            }
            // The best quality is the highest bitrate (GIFs have one variant at 0).
            val best = mp4s.maxByOrNull { (it["bitrate"] as? Number)?.toLong() ?: 0L }!!
            val bestUrl = best["url"] as String
            val video = MediaItem().apply {
                id = UUID.randomUUID().toString()
                url = bestUrl
                this.pageUrl = pageUrl
                mimeType = "mp4"
                thumbnailUrl = thumbnail
                height = videoHeight(bestUrl)
                this.variants = variants
                DownloadRegistry.setFileName(this, title, "mp4")
            }
            if (DownloadStarter2.start(video, bestUrl, pageUrl)) found = true
        }
        val quoted = (tweet["quoted_status_result"] as? Map<String, Any?>)?.get("result") as? Map<String, Any?>
        if (quoted != null && check(pageUrl, quoted)) found = true
        return found
    }

    /**
     * Checks every tweet of a timeline's instructions (entries, modules, pinned entries: each
     * itemContent.tweet_results.result) and posts one update when any new video was filed.
     */
    suspend fun processInstructions(pageUrl: String, instructions: List<*>) {
        val results = ArrayList<Map<String, Any?>>()
        collectTweetResults(instructions, results)
        var found = false
        for (result in results) {
            if (check(pageUrl, result)) found = true
        }
        if (found) EventBus.getChannel<MediaUpdatedEvent?>(MediaUpdatedEvent::class.java.name)
            .post(MediaUpdatedEvent(pageUrl, pageUrl))
    }

    private fun collectTweetResults(node: Any?, into: MutableList<Map<String, Any?>>) {
        when (node) {
            is Map<*, *> -> {
                val result = (node["tweet_results"] as? Map<*, *>)?.get("result") as? Map<String, Any?>
                if (result != null) into.add(result) else node.values.forEach { collectTweetResults(it, into) }
            }
            is List<*> -> node.forEach { collectTweetResults(it, into) }
        }
    }

    /** The height of a video variant from its url's WIDTHxHEIGHT segment, 0 when it has none. */
    private fun videoHeight(url: String): Int =
        Regex("/(\\d+)x(\\d+)/").find(url)?.groupValues?.get(2)?.toIntOrNull() ?: 0
}
