/*
 * Keeps a process-wide registry of detected media and hands new finds to DownloadStarter2. Raw
 * URLs come in through enqueue and wait in pendingQueue. A single coroutine then drains them
 * through tryAddVideo, which normalises each URL, probes it with fetchVideoInfo and names it with
 * setFileName. Playlists reported by page scripts go through processPlaylist instead, are stored
 * in videoCache and get their m3u8 variants parsed, while parseVideoInfo builds items from JSON
 * maps. lock guards pendingQueue, job and the filtering calls; videoCache is a concurrent map, but
 * the other HashMaps have no guard of their own.
 */
package J4

import app.download.task.CacheRefreshJob
import app.download.task.DownloadStarter2
import app.media.MediaItem
import app.launch.AppScope
import app.launch.AppScope.appScope
import app.launch.getFileNameFromUrl
import app.launch.extractLastSegment
import app.launch.getFileExtension
import app.network.HttpClient
import app.event.EventBus
import app.json.JsonHelper
import app.analytics.MediaUpdatedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.IOException
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.text.Regex

object DownloadRegistry {
    /**
     * Empty array used only as a monitor; pendingQueue and job are read and written only inside
     * synchronized(lock).
     */
    val lock = ByteArray(0)

    /**
     * Media URL -> item, filled by processPlaylist and read by isCached, tryAddVideo and
     * filterVideos.
     */
    val videoCache = ConcurrentHashMap<String, MediaItem>()
    /**
     * FIFO of URLs waiting for the drainer: enqueue adds at the tail and awaitResults polls from
     * the head.
     */
    val pendingQueue = LinkedList<CacheItem?>()
    /**
     * The running drainer coroutine, or null once it has found the queue empty.
     */
    var job: Job? = null
    /**
     * Hosts whose resolved URLs fetchVideoInfo drops; see matchesPriorityHost for how they match.
     */
    val priorityHosts = arrayListOf(
        "youtube.com",
        "facebook.com",
        "instagram.com"
    )

    init {
        with(AppScope) { 38.dpToPx() }
    }

    /**
     * Duplicates are not filtered here; tryAddVideo rejects a URL only after normalising it and
     * finding it in videoCache.
     */
    fun enqueue(url: String, pageUrl: String) {
        synchronized(lock) {
            pendingQueue.add(
                CacheItem(
                    url,
                    pageUrl
                )
            )
            // Checked under the lock so that concurrent enqueue calls launch at most one drainer
            // while job runs; a drainer that emptied the queue has ended, so a new one starts.
            if (job?.isActive != true) {
                job = appScope.launch { awaitResults() }
            }
        }
    }

    /**
     * Returns at once for ignored page URLs. Otherwise it parses the JSON in a coroutine and, for
     * each entry with an uncached URL, registers an m3u8 item, parses its variant tasks, posts
     * MediaUpdatedEvent, names the item and starts it if DownloadStarter2 allows.
     */
    fun processPlaylist(pageUrl: String, playlistjson: String) {
        val ignoredSites = SiteFilter.ignoredSites
        if (SiteFilter.isIgnoredUrl(pageUrl)) return
        appScope.launch {
            val videos = JsonParser.parse(
                playlistjson,
                pageUrl
            )
            for (video in videos) {
                // Entries without a url are skipped, but a null entry in the list throws.
                val m3u8Url = video!!.url ?: continue
                if (isCached(m3u8Url)) continue

                // computeIfAbsent keeps the first item if another caller inserted the same URL
                // after the isCached check, so each URL maps to one MediaItem.
                val m3u8Playlist = videoCache.computeIfAbsent(m3u8Url) { _ ->
                    val playlist = MediaItem()
                    playlist.id = UUID.randomUUID().toString()
                    playlist.pageUrl = video.pageUrl
                    playlist.title = video.fileName
                    playlist.url = m3u8Url
                    playlist.fileName = video.fileName
                    playlist.mimeType = "m3u8"
                    playlist
                }
                // When the item has no file name, the name passed on falls back to the URL's last
                // path segment.
                val tasks = CacheRefreshJob.parseM3u8Tasks(
                    m3u8Url,
                    m3u8Playlist!!.fileName ?: extractLastSegment(m3u8Url),
                    false
                )
                m3u8Playlist.variants = tasks
                val event = MediaUpdatedEvent(pageUrl, null)
                EventBus.getChannel(MediaUpdatedEvent::class.java.name).post(event)
                // The item is renamed with the entry's title only after parseM3u8Tasks has already
                // received the earlier name.
                setFileName(m3u8Playlist, video.title, null)
                if (DownloadStarter2.canStart(m3u8Playlist)) DownloadStarter2.start(
                    m3u8Playlist,
                    m3u8Url,
                    pageUrl
                )
            }
        }
    }

    // Drains the pending queue into the shared downloader.
    private suspend fun awaitResults() {
        // Each poll happens under lock, and on an empty queue job is cleared in the same hold. An
        // enqueue racing with the end therefore sees job as null and launches a new drainer
        // instead of leaving its item unprocessed.
        flow {
            while (true) {
                val item = synchronized(lock) { pendingQueue.poll() ?: run { job = null; null } } ?: break
                emit(item)
            }
        }.flowOn(Dispatchers.Default)
            .cancellable()
            .catch { cause -> cause.printStackTrace() }
            .collect { item -> tryAddVideo(item!!.url, item.pageUrl) }
    }

    /**
     * Matches in both directions, ignoring case: a URL containing a listed host matches, and so
     * does a URL that is only part of a host string. An empty URL is contained in every host, so
     * it returns true, which makes fetchVideoInfo reject responses that have no final URL.
     */
    fun matchesPriorityHost(url: String): Boolean {
        synchronized(lock) {
            for (info in priorityHosts) {
                val host = info
                if (url.contains(host, true) || host.contains(url, true)) return true
            }
            return false
        }
    }

    /**
     * Exact key lookup, with no query cleanup, unlike the check in tryAddVideo.
     */
    fun isCached(videoUrl: String): Boolean {
        return videoCache.containsKey(videoUrl)
    }

    /**
     * Copies the values under lock and returns at most 10 items, largest size first, with null
     * sizes sorting last. A null or empty filter lets every cached item compete; otherwise only
     * items whose matches(filter) is true are kept.
     */
    fun filterVideos(filter: String?): ArrayList<MediaItem?> {
        synchronized(lock) {
            val all: MutableCollection<MediaItem?> = ArrayList(videoCache.values)
            if (filter == null || filter.isEmpty()) return ArrayList<MediaItem?>(all
                .sortedWith(compareByDescending { it?.size })
                .take(10))
            val filtered: MutableList<MediaItem?> = ArrayList()
            for (video in all) {
                if (video!!.matches(filter)) filtered.add(video)
            }
            return ArrayList<MediaItem?>(filtered.sortedWith(compareByDescending { it?.size })
                .take(10))
        }
    }

    /**
     * Resolved media URL -> the data map given to fetchVideoInfo, serialised to JSON with Gson.
     */
    val metadataJson = HashMap<String?, String?>()

    /**
     * Resolved media URL -> the page URL it was found on; written by fetchVideoInfo and
     * resolveVideoInfo.
     */
    val pageUrls = HashMap<String, String>()
    /** Page URL -> media id and title the page's scripts reported for it. */
    val headerCache = HashMap<String, MediaItem>()
    /** Page URL -> page title, from the visited-history updates. */
    val pageTitles = HashMap<String, String>()
    val socialHosts = arrayListOf(
        "facebook.com",
        "x.com",
        "twitter.com",
        "tiktok.com",
        "instagram.com"
    )

    /**
     * Returns early, leaving fileName unchanged, if url or pageUrl is null. The name comes from a
     * non-blank title first, then from titleRules and then nameRules for pages matching
     * videoSitePatterns, and finally from the URL's own file name. An extension from the URL's
     * name is used unless extensionIfNoTitle is given; an empty one counts as none.
     */
    fun setFileName(
        videoInfo: MediaItem,
        optionalTitle: String? = videoInfo.title,
        extensionIfNoTitle: String? = null
    ) {
        val url = videoInfo.url ?: return
        val pageUrl = videoInfo.pageUrl ?: return
        val title = if (optionalTitle.isNullOrBlank()) null else optionalTitle
        val defaultName = getFileNameFromUrl(url)
        val extension = extensionIfNoTitle ?: getFileExtension(defaultName).ifEmpty { null }

        val resolvedTitle = title ?: run {
            if (pageUrl.isNotEmpty() && videoSitePatterns.any { pageUrl.contains(it) }) {
                // Keys normally have to equal the page URL, but for the last two pattern hosts a
                // key only needs to contain the page URL.
                fun matchRules(rules: Map<String, String>) = rules.firstNotNullOfOrNull { (k, v) ->
                    if (pageUrl.contains("hotporntube.co") || pageUrl.contains("hotpt.vip"))
                        if (k.contains(pageUrl)) v else null
                    else if (k == pageUrl) v else null
                }
                matchRules(titleRules) ?: matchRules(nameRules)
            } else null
        }

        videoInfo.fileName = if (resolvedTitle != null) {
            // Removes characters not allowed in file names, turns line breaks into spaces, caps
            // the text at 60 characters and trims it. For example, "A/B: clip" with extension mp4
            // becomes "AB clip.mp4".
            val cleaned = resolvedTitle
                .replace(Regex("[\\\\/:*?\"<>|]"), "")
                .replace(Regex("\\r?\\n"), " ")
                .take(60).trim { it <= ' ' }
            // If cleaning leaves nothing, the method returns without assigning, so any earlier
            // fileName survives.
            if (cleaned.isNotEmpty()) (if (extension != null) "$cleaned.$extension" else cleaned).also { videoInfo.fileName = it }
            else return
        } else defaultName

        // Reached when the URL yields no file name; the fallback name keeps the extension if one
        // is known.
        if (videoInfo.fileName.isNullOrEmpty()) {
            videoInfo.fileName = if (extension != null) "NoNameVideo.$extension" else "NoNameVideo"
        }
    }

    /**
     * Page URL -> name, consulted only when titleRules has no match.
     */
    val nameRules = HashMap<String, String>()
    val titleRules = HashMap<String, String>()

    /**
     * Returns true only when DownloadStarter2 started the item. It returns false for the first
     * site pattern, for URLs already cached, for failed probes or refusals, and for any exception,
     * which is printed.
     */
    suspend fun tryAddVideo(url: String, pageUrl: String): Boolean {
        var videoUrl = url
        if (videoUrl.contains(videoSitePatterns[0]) || pageUrl.contains(videoSitePatterns[0])) return false

        // Drops each range=... pair and keeps the other parts in order; parts without exactly one
        // '=' are kept unchanged. For example, "a.mp4?range=0-99&id=7" becomes "a.mp4?id=7".
        val qIdx = videoUrl.indexOf("?")
        var cleaned =
            if (qIdx != -1) StringBuilder(videoUrl.substring(0, qIdx)) else null
        if (videoUrl.length > qIdx && cleaned != null) {
            cleaned.append("?")
            for (part in videoUrl.substring(qIdx + 1).split("&")) {
                val keyValue = part.split("=")
                if (keyValue.size == 2) {
                    if (keyValue[0] != "range") cleaned.append(part).append("&")
                } else cleaned.append(part).append("&")
            }
            // Cuts the trailing '&', or the bare '?' when every pair was dropped, so
            // "a.mp4?range=0-99" becomes "a.mp4".
            videoUrl = cleaned.substring(0, cleaned.length - 1)
        }
        // The cache check uses the normalised URL, so two URLs that differ only in range count as
        // one.
        if (videoCache.containsKey(videoUrl)) return false

        try {
            val info = fetchVideoInfo(videoUrl, pageUrl, null) ?: return false
            setFileName(info)
            if (DownloadStarter2.canStart(info)) {
                DownloadStarter2.start(info, videoUrl, pageUrl)
                return true
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * With image_versions2 but no video_versions, returns a single item for the image URL. With
     * video_versions, it builds one variant per distinct longer side and returns a parent that
     * points at the largest. A version without a url makes the whole result null, and every URL
     * costs a request to read Content-Length.
     */
    fun parseVideoInfo(
        pageUrl: String,
        title: String,
        headers: ArrayList<String?>,
        data: MutableMap<*, *>?
    ): MediaItem? {
        val imageVersions = data?.get("image_versions2") as? MutableMap<*, *>
        val candidates = imageVersions?.get("candidates") as? MutableList<*>
        val firstCandidate = candidates?.firstOrNull() as? Map<*, *>
        val videoUrlImage = firstCandidate?.get("url") as? String
        val videoVersions = data?.get("video_versions") as? MutableList<*>

        if (videoUrlImage != null && videoVersions == null) {
            val video = MediaItem()
            // Only the first Content-Length value is used; a value that is not a number leaves
            // size unset.
            val size =
                HttpClient.fetchResponse(videoUrlImage).headers.get("Content-Length")
            if (!size.isNullOrEmpty()) {
                try {
                    video.size = size[0].toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            val fileName = extractLastSegment(videoUrlImage)
            video.headers = headers
            video.id = UUID.randomUUID()
                .toString()
            video.url = videoUrlImage
            video.masterUrl = videoUrlImage
            video.title = title
            video.pageUrl = pageUrl
            video.mimeType = getFileExtension(fileName)
            setFileName(video, video.title, null)
            return video
        }

        if (videoVersions == null) {
            return null
        }

        val variants = ArrayList<MediaItem?>()

        for (version in videoVersions) {
            val version = version as Map<*, *>?
            val url = version!!["url"] as? String
            if (url.isNullOrEmpty()) return null
            val fileName = extractLastSegment(url)
            val width = (version["width"] as? Number)?.toInt() ?: 0
            val height = (version["height"] as? Number)?.toInt() ?: 0
            // The longer side serves as the height key, so 1080x1920 and 1920x1080 both give 1920
            // and the second version is skipped.
            val maxSize = max(width.toDouble(), height.toDouble()).toInt()
            if (variants.any { it!!.height == maxSize }) continue

            val variant = MediaItem()
            val size = HttpClient.fetchResponse(url).headers.get("Content-Length")
            if (!size.isNullOrEmpty()) {
                try {
                    variant.size = size[0].toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            variant.headers = headers
            variant.id = UUID.randomUUID()
                .toString()

            variant.url = url
            variant.masterUrl = videoUrlImage
            variant.title = title
            variant.pageUrl = pageUrl
            variant.mimeType = getFileExtension(fileName)

            setFileName(variant, variant.title, null)
            // Assigned before the variant is added, so the duplicate check above sees it for later
            // versions.
            variant.height=maxSize

            variants.add(variant)
        }

        // An empty video_versions list ends here with null.
        val entry = variants.maxByOrNull { it!!.height } ?: return null

        val bestUrl = entry.url!!

        val video = MediaItem()
        video.headers = headers
        video.size = entry.size
        video.id = UUID.randomUUID()
            .toString()
        video.title = title
        video.url = bestUrl
        // masterUrl is the image candidate URL on every item, and null when there is no candidate.
        video.masterUrl = videoUrlImage
        video.pageUrl = pageUrl
        video.variants = variants

        setFileName(video, title, null)
        return video
    }

    /**
     * Probes the URL, following redirects with data when it is given, and builds an item from the
     * final URL and headers. Returns null when that URL matches a priority host, when Content-Type
     * is missing, or when DownloadStarter2 finds no extension.
     */
    suspend fun fetchVideoInfo(
        url: String, pageUrl: String,
        data: HashMap<String?, String?>?
    ): MediaItem? {
        val response =
            if (data != null) HttpClient.fetchFollowingRedirects(0, url, data.filterKeys { it != null } as Map<String, String>)
            else HttpClient.fetchResponse(url)

        // body holds the final response URL, not content; a missing URL becomes empty and is
        // rejected by matchesPriorityHost.
        val body = response.url ?: ""
        if (matchesPriorityHost(body)) return null
        val headers = response.headers
        if (!headers.containsKey("Content-Type")) return null

        val ext = DownloadStarter2.detectExtension(
            body,
            headers["Content-Type"].toString()
        )
            ?: return null
        val info = MediaItem()

        // m3u8 playlists get duration 0 and no size. Other types take size from the first
        // Content-Length value, or 0 when it is absent or not a number.
        if ("m3u8" == ext) {
            info.duration=(0.0)
        } else {
            var length: Long = 0
            val contentLength = headers["Content-Length"]
            if (headers.containsKey("Content-Length") && contentLength!!.size > 0) {
                try {
                    length = contentLength[0].toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            info.size=(length)
        }

        info.url=(body)
        info.id=(UUID.randomUUID().toString())
        info.mimeType=(ext)
        // An empty title makes the later setFileName(info) fall back to the rules or the URL's
        // file name.
        info.title=("")
        info.pageUrl=(pageUrl)

        pageUrls.put(info.url!!, pageUrl)

        if (ext == "m3u8") {
            // fileName is never set on this fresh item, so the last segment of body is what gets
            // passed.
            val fileName = info.fileName
                ?: extractLastSegment(body)
            info.variants = CacheRefreshJob.parseM3u8Tasks(
                body, fileName, false
            )
        }

        if (data != null) metadataJson.put(
            info.url,
            JsonHelper.getGson()
                .toJson(data)
        )
        return info
    }

    /**
     * Probes redirectUrl and builds an item for it, with url as the page, then records the master
     * and page links, parses m3u8 variants and calls start. MediaUpdatedEvent is posted only if
     * start returns true. It skips videoCache and canStart, and returns the item even when start
     * refuses it.
     */
    suspend fun resolveVideoInfo(
        url: String,
        redirectUrl: String,
        masterUrl: String?,
        title: String?
    ): MediaItem? {
        val video = MediaItem()

        val resourceInfo = HttpClient.fetchResponse(redirectUrl)
        if (resourceInfo.headers.containsKey("Content-Length")) {
            val length = resourceInfo.headers["Content-Length"]
            if (length!!.size > 0) {
                try {
                    video.size = length[0].toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
        val ext = DownloadStarter2.detectExtension(
            redirectUrl,
            resourceInfo.headers.get("Content-Type").toString()
        )
        if (ext == null) return null

        video.url = redirectUrl
        video.id = UUID.randomUUID().toString()
        video.masterUrl = masterUrl
        video.pageUrl = url
        video.mimeType = ext

        if (masterUrl != null) DownloadStarter2.masterUrls.put(
            redirectUrl,
            masterUrl
        )
        // Without a title, fileName stays unset here, so the m3u8 parsing below uses the URL's
        // last segment.
        if (!title.isNullOrEmpty()) {
            video.title = title
            setFileName(video, title, null)
        } else video.title = ("")

        pageUrls.put(redirectUrl, url)

        if (video.mimeType == "m3u8") {
            val fileName = video.fileName
                ?: extractLastSegment(video.url!!)
            video.variants = CacheRefreshJob.parseM3u8Tasks(
                video.url!!, fileName, false
            )
        }
        if (DownloadStarter2.start(video, redirectUrl, url))
            EventBus.getChannel(MediaUpdatedEvent::class.java.name)
                .post(MediaUpdatedEvent(url, null))
        return video
    }


    /**
     * Page URL fragments that enable rule-based naming in setFileName; a URL or page containing
     * the first entry is rejected outright by tryAddVideo.
     */
    private val videoSitePatterns = arrayListOf(
        "vimeo.com",
        "veoh.com/watch",
        "dailymotion.com",
        "teenxy.com/videos",
        "spankbang.com",
        "spankbang.com",
        "bilibili.com/video/BV",
        "shesfreaky.com/video",
        "tnaflix.com",
        "hotporntube.co",
        "hotpt.vip"
    )
}
