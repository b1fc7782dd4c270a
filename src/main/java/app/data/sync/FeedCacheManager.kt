/*
 * Turns item maps parsed from feed JSON into MediaItem downloads and notifies listeners.
 * dispatchItem makes a title from "desc", then tries the video under "video_play_info" and each
 * image under "image.images". processItemList instead runs cacheVideo on each element's
 * "video.playAddr". For each download that DownloadStarter2 accepts, the page URL is recorded in
 * DownloadRegistry.pageUrls and prefetchResource fills MediaItem.size. The request headers then
 * lose User-Agent, Cookie, Range and X-Requested-With, gain the page's WebView cookie, and are
 * stored as JSON in DownloadRegistry.metadataJson under the media URL. A MediaUpdatedEvent goes
 * out on the EventBus channel named after the event class.
 */
package app.data.sync

import android.webkit.CookieManager
import app.analytics.MediaUpdatedEvent
import J4.DownloadRegistry
import app.download.task.DownloadStarter2
import app.event.EventBus
import app.intercept.HttpResponse
import app.json.JsonHelper
import app.launch.extractLastSegment
import app.media.MediaItem
import app.network.HttpClient
import app.launch.getFileExtension
import app.util2.AppContextHolder
import com.bumptech.glide.Glide
import java.util.HashMap
import java.util.UUID

object FeedCacheManager {
    val API_PATHS = arrayOf(
        "api/reflow/item/detail",
        "api/preload/item_list",
        "api/recommend/item_list",
        "api/post/item_list",
        "api/music/item_list",
        "api/challenge/item_list"
    )

    /**
     * Returns nothing; both the video path and the image path always run for the item, and at most
     * one event is posted for it.
     */
    suspend fun dispatchItem(
        pageUrl: String,
        item: Map<String?, Any?>?,
        headers: Map<String?, Any?>?
    ) {
        var desc = item?.get("desc") as? String
        // A blank or whitespace-only desc is treated as missing, so the title becomes null instead
        // of spaces.
        if (desc != null && desc.trim().isEmpty()) {
            desc = null
        }
        val title: String?
        if (desc != null) {
            // A 120-character desc gives its first 50 characters; shorter text is kept whole.
            title = desc.take(50)
        } else {
            title = null
        }
        // Both results are computed before the check, so images are still queued when the video
        // was accepted.
        val videoCached = cacheVideoFromPlayInfo(pageUrl, item, headers, title)
        val imagesCached = cacheImages(pageUrl, item, headers, title)
        // The event is posted only if at least one download was accepted; its second argument is
        // null here.
        if (videoCached || imagesCached) {
            EventBus.getChannel<MediaUpdatedEvent?>(MediaUpdatedEvent::class.java.name).post(
                MediaUpdatedEvent(pageUrl, null)
            )
        }
    }

    suspend fun processItemList(pageUrl: String, list: List<*>) {
        for (element in list) {
            // A null element passes the cast and is handled as having no video; a non-map element
            // makes the cast throw.
            val item = element as MutableMap<String?, Any?>?
            cacheVideo(pageUrl, item)
            // Unlike dispatchItem, this posts an event for every element, whether or not
            // cacheVideo started a download.
            EventBus.getChannel<MediaUpdatedEvent?>(MediaUpdatedEvent::class.java.name).post(
                MediaUpdatedEvent(
                    pageUrl,
                    null
                )
            )
        }
    }

    // Reads the remote content length and preloads the cover image.
    fun prefetchResource(
        mediaItem: MediaItem,
        headers: HashMap<String?, Any?>?
    ) {
        val url = mediaItem.url
        // Without a URL, the item's size stays as it was.
        if (url == null) {
            return
        }
        var contentLength: Long = 0
        val coverUrl = mediaItem.thumbnailUrl
        val response: HttpResponse
        if (headers != null) {
            // Null keys and values are dropped and the other values are turned into strings with
            // toString before the request.
            response = HttpClient.fetchFollowingRedirects(0, url, headers.filter { it.key != null && it.value != null }.map { it.key!! to it.value.toString() }.toMap())
        } else {
            response = HttpClient.fetchResponse(url)
        }
        // Only the first Content-Length value is read.
        val lengthList = response.headers["Content-Length"] as MutableList<String>?
        if (lengthList != null && !lengthList.isEmpty()) {
            try {
                // A value such as "1048576" gives 1048576 bytes; a value that is not a number
                // leaves contentLength at 0.
                contentLength = lengthList.first().toLong()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        // The cover preload is separate from the size and is skipped for a null or empty cover
        // URL.
        if (coverUrl != null && !coverUrl.isEmpty()) {
            Glide.with(AppContextHolder.getAppContext()).asDrawable().load(coverUrl)
                .preload()
        }
        // Assigned even when it is 0, which overwrites any earlier size.
        mediaItem.size = contentLength
    }

    /**
     * Returns true if at least one image download was accepted; refused or malformed images don't
     * stop the loop.
     */
    suspend fun cacheImages(
        pageUrl: String,
        item: Map<String?, Any?>?,
        headers: Map<String?, Any?>?,
        title: String?
    ): Boolean {
        val imageInfo = item?.get("image") as? Map<String?, Any?>
        val images = imageInfo?.get("images") as? List<Map<String?, Any?>?>
        // A missing or empty image list returns false without posting anything.
        if (images == null || images.isEmpty()) {
            return false
        }
        var started = false
        for (image in images) {
            val imageUrls = image?.get("image_url") as? List<*>
            // An image without a URL list is skipped; later images are still handled.
            if (imageUrls == null) continue
            // The first String entry is used, so entries that are not Strings are passed over.
            val imageUrl = imageUrls.filterIsInstance<String>().firstOrNull()
            if (imageUrl == null) continue
            // The value from getFileExtension for the URL's last segment serves as both mimeType
            // and the name argument to setFileName.
            val fileName =
                getFileExtension(extractLastSegment(imageUrl))
            val mediaItem = MediaItem()
            mediaItem.url = imageUrl
            // A new random id on each call, so the same URL seen twice gets two different ids.
            mediaItem.id = UUID.randomUUID().toString()
            mediaItem.title = title
            // The image URL is also its own thumbnail.
            mediaItem.thumbnailUrl = imageUrl
            mediaItem.pageUrl = pageUrl
            mediaItem.mimeType = fileName
            DownloadRegistry.setFileName(mediaItem, title, fileName)
            if (DownloadStarter2.start(mediaItem, imageUrl, pageUrl)) {
                DownloadRegistry.pageUrls[imageUrl] = pageUrl
                // Copying keeps the caller's header map unchanged across loop iterations.
                val requestHeaders: HashMap<String?, Any?>? = headers?.let { HashMap(it) }
                if (requestHeaders != null) {
                    requestHeaders.remove("User-Agent")
                }
                if (requestHeaders != null) {
                    requestHeaders.remove("Cookie")
                }
                if (requestHeaders != null) {
                    requestHeaders.remove("Range")
                }
                if (requestHeaders != null) {
                    requestHeaders.remove("X-Requested-With")
                }
                if (requestHeaders != null) {
                    // CookieManager.getCookie can return null when the page has no cookies, so the
                    // Cookie entry may hold null.
                    requestHeaders.put("Cookie", CookieManager.getInstance().getCookie(pageUrl))
                }
                // prefetchResource is a plain blocking call, so the network request finishes
                // before the headers are stored.
                prefetchResource(
                    mediaItem,
                    requestHeaders
                )
                // With no caller headers, no metadata entry is written for this image.
                if (requestHeaders != null && !requestHeaders.isEmpty()) {
                    val json = JsonHelper.getGson().toJson(requestHeaders)
                    DownloadRegistry.metadataJson[imageUrl] = json
                }
                started = true
            }
        }
        return started
    }

    /**
     * Builds the title the same way dispatchItem does, then reads the video's "cover" and
     * "playAddr" strings.
     */
    suspend fun cacheVideo(pageUrl: String, item: MutableMap<String?, Any?>?) {
        val title: String?

        var desc: String? = item?.get("desc") as? String
        if (desc != null && desc.trim().isEmpty()) {
            desc = null
        }
        if (desc != null) {
            title = desc.take(50)
        } else {
            title = null
        }
        val video = item?.get("video") as? Map<String?, Any?>
        val coverUrl = video?.get("cover") as? String
        val playUrl = video?.get("playAddr") as? String
        // A missing or empty play URL returns quietly; processItemList still posts its event
        // afterwards.
        if (playUrl == null || playUrl.isEmpty()) {
            return
        }
        val mediaItem = MediaItem()
        mediaItem.url = playUrl
        mediaItem.id = UUID.randomUUID().toString()
        mediaItem.title = title
        mediaItem.thumbnailUrl = coverUrl
        mediaItem.pageUrl = pageUrl
        // The extension is fixed as "mp4", whatever the URL looks like.
        mediaItem.mimeType = "mp4"
        DownloadRegistry.setFileName(mediaItem, title, "mp4")
        if (DownloadStarter2.start(mediaItem, playUrl, pageUrl)) {
            DownloadRegistry.pageUrls[playUrl] = pageUrl
            // The map starts empty, so after these steps it holds only the page's cookie.
            val requestHeaders = HashMap<String?, Any?>()
            requestHeaders.remove("User-Agent")
            requestHeaders.remove("Cookie")
            requestHeaders.remove("Range")
            requestHeaders.remove("X-Requested-With")
            requestHeaders.put("Cookie", CookieManager.getInstance().getCookie(pageUrl))
            prefetchResource(mediaItem, requestHeaders)
            // Unlike the other paths, the JSON is always stored here, even when it holds only the
            // cookie.
            val json = JsonHelper.getGson().toJson(requestHeaders)
            DownloadRegistry.metadataJson[playUrl] = json
        }
    }

    /**
     * Returns true only when DownloadStarter2 accepts the video; in every other case it returns
     * false and records nothing.
     */
    suspend fun cacheVideoFromPlayInfo(
        pageUrl: String,
        item: Map<String?, Any?>?,
        headers: Map<String?, Any?>?,
        title: String?
    ): Boolean {
        val video = item?.get("video") as? Map<String?, Any?>
        val covers = ((video?.get("video_cover") as? Map<String?, Any?>)
            ?.get("cover") as? List<*>)
        var coverUrl: String? = null
        // The cover is the first String in "video_cover.cover"; it stays null if there is none.
        if (covers != null) {
            val iterator = covers.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                val next = iterator.next()
                if (next is String) {
                    coverUrl = next
                    break
                }
            }
        }
        val playInfo = video?.get("video_play_info") as? Map<String?, Any?>
        val playAddrs = playInfo?.get("play_addr") as? List<*>
        var playUrl: String? = null
        if (playAddrs != null) {
            val iterator2 = playAddrs.iterator()
            while (true) {
                if (iterator2.hasNext()) {
                    val next2 = iterator2.next()
                    if (next2 is String) {
                        playUrl = next2
                        break
                    }
                } else {
                    playUrl = null
                    break
                }
            }
        }
        if (playUrl == null || playUrl.isEmpty()) {
            return false
        }
        val mediaItem = MediaItem()
        mediaItem.url = playUrl
        mediaItem.id = UUID.randomUUID().toString()
        mediaItem.title = title
        mediaItem.thumbnailUrl = coverUrl
        mediaItem.pageUrl = pageUrl
        mediaItem.mimeType = "mp4"
        DownloadRegistry.setFileName(mediaItem, title, "mp4")
        // A refused start leaves pageUrls and metadataJson untouched.
        if (!DownloadStarter2.start(mediaItem, playUrl, pageUrl)) {
            return false
        }
        DownloadRegistry.pageUrls[playUrl] = pageUrl
        // The caller's headers are copied first, so the caller's map is not changed.
        val requestHeaders: HashMap<String?, Any?>? = headers?.let { HashMap(it) }
        if (requestHeaders != null) {
            requestHeaders.remove("User-Agent")
        }
        if (requestHeaders != null) {
            requestHeaders.remove("Cookie")
        }
        if (requestHeaders != null) {
            requestHeaders.remove("Range")
        }
        if (requestHeaders != null) {
            requestHeaders.remove("X-Requested-With")
        }
        if (requestHeaders != null) {
            requestHeaders.put("Cookie", CookieManager.getInstance().getCookie(pageUrl))
        }
        prefetchResource(
            mediaItem,
            requestHeaders
        )
        // The headers are stored only when the caller supplied some.
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            val json = JsonHelper.getGson().toJson(requestHeaders)
            DownloadRegistry.metadataJson[playUrl] = json
        }
        return true
    }
}
