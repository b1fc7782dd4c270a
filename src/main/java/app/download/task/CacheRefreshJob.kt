/*
 * Turns an HLS playlist URL into media items ready for download. prepareM3u8Playlist fetches the
 * playlist into a per-URL cache folder as preload.m3u8 and tells its callback whether it looks
 * like a master playlist. parseM3u8Tasks reuses that cached copy when it is non-empty and fetches
 * it otherwise. A playlist that names media segments, or has at most one other URI, becomes one
 * item pointing at a copy named original.m3u8. Otherwise each EXT-X-STREAM-INF variant gets its
 * own one-variant playlist file, with its chosen audio and subtitle lines, and one item each; when
 * isCheck is set, results are posted on the message bus.
 */
package app.download.task

import J4.DownloadRegistry
import android.net.Uri
import app.event.EventBus as MessageBus
import app.util2.AppContextHolder
import app.browser.BrowserSettings
import app.browser.MediaItem as DownloadFileBean
import app.download.event.M3u8ParseResultEvent
import app.download.event.MediaItemMarker
import app.media.MediaItem
import app.locale.LocaleManager
import app.network.HttpClient
import app.launch.AppScope.appScope
import app.launch.getFileNameFromUrl
import app.launch.uniqueFileName
import app.launch.isAbsoluteUrl
import app.launch.resolveUrl
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.Serializable
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no fields of its own. Every method derives the cache folder from the URL alone, so both
 * public parsers find the same preload.m3u8 for the same URL across calls.
 */
object CacheRefreshJob {
    /**
     * Splits an attribute list such as KEY=VALUE,KEY="A,B" into a map; commas inside quotes do not split.
     */
    private fun parseAttributesSub(s: String): HashMap<String, String> {
        // Scans commas from left to right. When an opening quote comes before the next comma, the
        // search jumps to the closing quote and takes the first comma after it. For
        // A=1,B="x,y",C=2 this gives the parts A=1, B="x,y" and C=2.
        val parts: ArrayList<String> = ArrayList<String>()
        var comma = s.indexOf(",")
        if (comma == -1) {
            parts.add(s)
        } else {
            var quote = s.indexOf("\"")
            var start = 0
            do {
                if (quote != -1 && quote < comma) {
                    quote = s.indexOf("\"", quote + 1)
                    if (quote != -1) {
                        comma = s.indexOf(",", quote)
                    }
                }
                if (comma == -1) {
                    parts.add(s.substring(start, s.length))
                } else {
                    parts.add(s.substring(start, comma))
                    start = comma + 1
                    quote = s.indexOf("\"", start)
                    comma = s.indexOf(",", start)
                }
            } while (comma != -1)
            // Adds the text after the last separating comma.
            parts.add(s.substring(start, s.length))
        }
        val map = HashMap<String, String>()
        for (part in parts) {
            // limit = 2 keeps any later '=' inside the value, so URI=a?b=c gives key URI and value
            // a?b=c. A part without '=' maps to an empty string, quotes are stripped from values,
            // and a repeated key keeps its last value.
            val pair = part.split("=", limit = 2)
            map[pair[0]] = pair.getOrElse(1) { "" }.replace("\"", "")
        }
        return map
    }

    /**
     * Returns the playlist file for a variant name, or null when the name does not resolve to a file directly inside the folder.
     */
    private fun variantFileIn(folder: String, name: String): File? {
        val f = File(folder + File.separator + name + ".m3u8")
        // Comparing canonical parents rejects names that hold separators or '..'. For example,
        // ../x resolves outside the folder and yields null, so callers fall through to their next
        // naming rule.
        return if (f.canonicalFile.parentFile == File(folder).canonicalFile) f else null
    }

    fun launchM3u8Save(downloadFileBean: DownloadFileBean, m3u8File: BrowserSettings) {
        // Returns at once, and the database writes run later on appScope.
        appScope.launch { saveM3u8File(downloadFileBean, m3u8File) }
    }

    /** Writes the download row and the HLS info row of one download. */
    private fun saveM3u8File(downloadFileBean: DownloadFileBean, m3u8File: BrowserSettings) {
        // These are two separate updates, with the download row written before the HLS row;
        // nothing here groups them into one transaction.
        BrowserDB.getInstance().getDownloadDao().update(downloadFileBean)
        BrowserDB.getInstance().getM3u8DownloadDao().update(m3u8File)
    }

    /**
     * Caches the playlist as preload.m3u8 and reports true when it lists more than one entry and no media segments.
     */
    suspend fun prepareM3u8Playlist(url: String, headers: String?, function: suspend (Boolean) -> Unit) {
        // The folder is keyed by the md5 hex of the URL and matches the path parseM3u8Tasks
        // builds, which is how that method finds preload.m3u8 later.
        val path = AppContextHolder.getContext().cacheDir.absolutePath + File.separator + "m3u8Download" + File.separator + com.bumptech.glide.MiscUtils.md5Hex(url)
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        val preloadFile = File(file.absolutePath, "preload.m3u8")
        // Opening the writer creates or truncates preload.m3u8 before the request. A failed fetch
        // therefore leaves an empty file, which parseM3u8Tasks treats as missing and fetches
        // again.
        val writer = FileWriter(preloadFile)
        var res = ""
        // Stays true until the body has been written, so any other path ends with the callback
        // getting false.
        var failed = true
        try {
            val response = HttpClient.requestText(url, headers)
            res = response.body
            // A status of 300 or more, or an empty body, counts as a failure. In that case res is
            // cleared and the file is left empty.
            if (response.statusCode >= 300 || res.isEmpty()) {
                withContext(Dispatchers.Main) { }
                res = ""
                writer.close()
            } else if (res.isEmpty()) {
                withContext(Dispatchers.Main) { }
                writer.close()
            } else {
                writer.write(res)
                writer.close()
                failed = false
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { }
            writer.close()
        }
        if (failed) {
            function(false)
            return
        }
        // Splits on CRLF when any CRLF appears in the text, and on LF otherwise.
        val list = if (res.indexOf("\r\n") != -1) res.split("\r\n") else res.split("\n")
        val entries: ArrayList<String> = ArrayList<String>()
        for (line in list) {
            // Tags, comments and blank lines are skipped, so only URI lines are examined.
            if (line.startsWith("#") || line.isEmpty()) {
                continue
            }
            val lowerName = getFileNameFromUrl(line).lowercase(Locale.getDefault())
            // A URI whose file name ends in a segment extension marks a media playlist, and the
            // method answers false at once. Lowercasing with the default locale lets SEG1.TS match
            // the same way seg1.ts does.
            if (lowerName.endsWith(".ts") || lowerName.endsWith(".vtt") || lowerName.endsWith(".m4s") || lowerName.endsWith(".mp4")) {
                function(false)
                return
            }
            entries.add(line)
        }
        // True needs two or more non-segment URIs. A single entry gives false, and so does an
        // empty list.
        if (entries.size > 1) {
            function(true)
        } else {
            function(false)
        }
    }

    /**
     * Returns the media items for an HLS URL. The list is empty when the fetch fails or the cache
     * folder can't be created. fileName only feeds the unique name that every returned item
     * shares.
     */
    suspend fun parseM3u8Tasks(url: String, fileName: String, isCheck: Boolean): ArrayList<MediaItem> {
        if (isCheck) {
            MessageBus.with(MediaItemMarker::class.java.name).post(MediaItemMarker())
        }
        val cacheFolder = AppContextHolder.getContext().cacheDir.absolutePath + File.separator + "m3u8Download" + File.separator + com.bumptech.glide.MiscUtils.md5Hex(url)
        // Headers come from the registry entry for this URL. Their presence also picks the
        // sub-folder: no entry gives an empty one, and any entry gives "/".
        val headers = DownloadRegistry.metadataJson[url]
        val subFolder = if (headers == null) "" else "/"
        val downloadFolder = DownloadService.downloadDir + File.separator + subFolder
        val targetFile = File(downloadFolder, fileName)
        // Computed once, so every item returned, whichever variant it describes, carries this same
        // file name.
        val uniqueName = uniqueFileName(downloadFolder, targetFile.nameWithoutExtension, targetFile.extension)
        val cacheDir = File(cacheFolder)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val preloadFile = File(cacheDir.absolutePath, "preload.m3u8")
        var playlistText = ""
        // A non-empty cached copy from prepareM3u8Playlist is reused with no network call. A
        // missing or empty one leads to the fetch below.
        if (preloadFile.exists()) {
            playlistText = FileReader(preloadFile).use { it.readText() }
        }
        var failed = false
        if (playlistText.isEmpty()) {
            preloadFile.delete()
            val fileWriter = FileWriter(preloadFile)
            failed = true
            try {
                val response = HttpClient.requestText(url, headers)
                val res = response.body
                if (response.statusCode >= 300 || res.isEmpty()) {
                    withContext(Dispatchers.Main) { }
                    fileWriter.close()
                } else {
                    playlistText = res
                    if (res.isEmpty()) {
                        withContext(Dispatchers.Main) { }
                        fileWriter.close()
                    } else {
                        fileWriter.write(playlistText)
                        fileWriter.close()
                        failed = false
                    }
                }
            } catch (e: Exception) {
                e.message
                withContext(Dispatchers.Main) { }
                fileWriter.close()
            }
        }
        // When isCheck is set, the event posted here carries a null item list. The caller gets an
        // empty list either way.
        if (failed) {
            cacheDir.delete()
            if (isCheck) {
                MessageBus.with(M3u8ParseResultEvent::class.java.name).post(M3u8ParseResultEvent(48, url, uniqueName, null))
            }
            return ArrayList<MediaItem>()
        }
        val list = if (playlistText.indexOf("\r\n") != -1) playlistText.split("\r\n") else playlistText.split("\n")
        val entries: ArrayList<String> = ArrayList<String>()
        var hasAudio = false
        var subtitleSize = 0.0
        for (line in list) {
            // URIs with a segment file name set hasAudio, and every other URI is collected as a
            // candidate variant.
            if (!line.startsWith("#") && line.isNotEmpty()) {
                val lowerName = getFileNameFromUrl(line.lowercase(Locale.getDefault())).lowercase(Locale.getDefault())
                if (lowerName.endsWith(".ts") || lowerName.endsWith(".vtt") || lowerName.endsWith(".m4s") || lowerName.endsWith(".mp4")) {
                    hasAudio = true
                } else {
                    entries.add(line)
                }
            } else if (line.startsWith("#EXTINF:")) {
                // Sums the EXTINF durations. For example, #EXTINF:9.97,title keeps the text before
                // the comma and then only digits and dots, adding 9.97; text that doesn't parse
                // adds 0.
                subtitleSize += (line.replace("#EXTINF:", "").substringBefore(",").replace(Regex("[^0-9.]"), "").toDoubleOrNull() ?: 0.0)
            }
        }
        // A media playlist, or a master playlist with at most one URI, is kept whole as a single
        // item rather than split into variants.
        if (hasAudio || entries.size <= 1) {
            val destFolder = AppContextHolder.getContext().cacheDir.absolutePath + File.separator + "m3u8Download" + File.separator + com.bumptech.glide.MiscUtils.md5Hex(url)
            val destDir = File(destFolder)
            if (!destDir.exists() && !destDir.mkdirs()) {
                MessageBus.with(M3u8ParseResultEvent::class.java.name).post(M3u8ParseResultEvent(112, url, uniqueName, null))
                return ArrayList<MediaItem>()
            }
            val items: ArrayList<MediaItem> = ArrayList<MediaItem>()
            // The cached playlist is copied to original.m3u8, overwriting any earlier copy, and
            // the item's uri points at that copy.
            val destFile = File(destFolder, "original.m3u8")
            if (preloadFile != null) {
                if (preloadFile.isDirectory) {
                    preloadFile.copyRecursively(destFile, true)
                } else {
                    preloadFile.copyTo(destFile, true)
                }
            }
            val item = MediaItem()
            item.fileName = uniqueName
            item.uri = Uri.parse("file://${destFile.absolutePath}").toString()
            item.id = UUID.randomUUID().toString()
            item.mimeType = "m3u8"
            item.sourceUrl = url
            // When SubtitleCache already holds this URL, its value is used. Otherwise
            // fetchM3u8Subtitles is launched on appScope, and the item is returned without waiting
            // for it.
            if (!SubtitleCache.cache.containsKey(url)) {
                appScope.launch { fetchM3u8Subtitles(url, playlistText, item) }
            } else {
                item.subtitle = SubtitleCache.cache[url]
            }
            // duration is the summed EXTINF total of this playlist, and size is set to 0.
            item.duration = subtitleSize
            item.size = 0L
            items.add(item)
            if (isCheck) {
                MessageBus.with(M3u8ParseResultEvent::class.java.name).post(M3u8ParseResultEvent(112, url, uniqueName, items))
            }
            return items
        }
        val variantFolder = AppContextHolder.getContext().cacheDir.absolutePath + File.separator + "m3u8Download" + File.separator + com.bumptech.glide.MiscUtils.md5Hex(url)
        val variantDir = File(variantFolder)
        val variants: ArrayList<M3u8Variant> = ArrayList<M3u8Variant>()
        if (variantDir.exists() || variantDir.mkdirs()) {
            val lines = if (playlistText.contains("\r\n")) playlistText.split("\r\n") else playlistText.split("\n")
            val subtitleGroups: HashMap<String, String> = HashMap<String, String>()
            val audioGroups: HashMap<String, String> = HashMap<String, String>()
            val sharedHeader: StringBuilder = StringBuilder()
            // The first pass keeps one EXT-X-MEDIA line per GROUP-ID for audio and one for
            // subtitles. The second pass then attaches whatever a variant's AUDIO or SUBTITLES
            // attribute names.
            for (line in lines) {
                if (line.startsWith("#EXT-X-MEDIA")) {
                    if (line.contains("TYPE=AUDIO")) {
                        val audioAttrs = parseAttributesSub(line.replace("#EXT-X-MEDIA:", ""))
                        val groupId = audioAttrs["GROUP-ID"] ?: ""
                        if (groupId.isEmpty()) {
                            continue
                        }
                        // The first audio line of a group is kept, and a later one replaces it
                        // only when it has AUTOSELECT=YES.
                        if (audioGroups.containsKey(groupId)) {
                            val autoSelect = audioAttrs["AUTOSELECT"] ?: ""
                            if (autoSelect == "YES") {
                                audioGroups[groupId] = line
                            }
                        } else {
                            audioGroups[groupId] = line
                        }
                        val audioUri = audioAttrs["URI"] ?: ""
                        // A relative URI is resolved against the playlist URL, but only when this
                        // line is the one kept for its group.
                        if (audioUri.isNotEmpty() && !isAbsoluteUrl(audioUri) && audioGroups[groupId] == line) {
                            audioGroups[groupId] = line.replace(audioUri, resolveUrl(url, audioUri))
                        }
                    } else if (line.contains("TYPE=SUBTITLES")) {
                        val subtitleAttrs = parseAttributesSub(line.replace("#EXT-X-MEDIA:", ""))
                        val groupId = subtitleAttrs["GROUP-ID"] ?: ""
                        if (groupId.isNotEmpty()) {
                            // A later track in a known group needs a non-empty LANGUAGE, while the
                            // first track of a group is stored whatever its language.
                            if (subtitleGroups.containsKey(groupId)) {
                                val language = subtitleAttrs["LANGUAGE"] ?: ""
                                if (language.isEmpty()) {
                                    continue
                                }
                                // a later track of the same group replaces the first only in the user's language or English
                                if (!LocaleManager.getSavedLanguage().contains(language, true) && !language.equals("en", true)) {
                                    continue
                                }
                            }
                            val subtitleUri = subtitleAttrs["URI"] ?: ""
                            // Tracks without a URI are never stored, so a group made only of such
                            // tracks is missing from the map.
                            if (subtitleUri.isNotEmpty()) {
                                if (!isAbsoluteUrl(subtitleUri)) {
                                    subtitleGroups[groupId] = line.replace(subtitleUri, resolveUrl(url, subtitleUri))
                                } else {
                                    subtitleGroups[groupId] = line
                                }
                            }
                        }
                    }
                }
            }
            // In the second pass, awaitingUri means the next untagged line is the URI of the
            // variant just opened. Other non-empty lines, such as the version tag, go into
            // sharedHeader, which is written at the top of every variant file.
            var awaitingUri = false
            var durationFetched = false
            var variant: M3u8Variant? = null
            var index = 0
            var totalDuration = 0.0
            for (line in lines) {
                if (line.startsWith("#EXT-X-MEDIA") || line.startsWith("#EXT-X-I-FRAME-STREAM-INF")) {
                    continue
                }
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variant = M3u8Variant()
                    val attrs = parseAttributesSub(line.replace("#EXT-X-STREAM-INF:", ""))
                    val variantName = attrs["NAME"] ?: ""
                    // A NAME ending in p, such as 720p, gives resolution 720 and the file
                    // 720p.m3u8.
                    if (variantName.isNotEmpty() && variantName.endsWith("p", true)) {
                        variant.resolution = variantName.lowercase(Locale.getDefault()).replace("p", "").toInt()
                        variant.file = variantFileIn(variantFolder, variantName)
                    }
                    // Next, a RESOLUTION such as 1280x720 gives resolution 720 and the file
                    // 720P.m3u8. A value without an x is used as the file name unchanged.
                    if (variant.file == null && attrs.containsKey("RESOLUTION")) {
                        var resolutionName = attrs["RESOLUTION"]
                        if (resolutionName != null) {
                            if (resolutionName.indexOf("x") != -1) {
                                val dimensions = resolutionName.split("x")
                                if (dimensions.size > 1) {
                                    resolutionName = dimensions[1] + 'P'
                                    variant.resolution = dimensions[1].toInt()
                                }
                            }
                            variant.file = variantFileIn(variantFolder, resolutionName)
                        }
                    }
                    // As a last resort, files are named 0.m3u8, 1.m3u8 and so on, in order of
                    // appearance. The resolution is the counter after it is incremented, so the
                    // first such variant gets 0.m3u8 and resolution 1.
                    if (variant.file == null) {
                        val indexName = index.toString()
                        index++
                        variant.resolution = index
                        variant.file = File(variantFolder + File.separator + indexName + ".m3u8")
                    }
                    // AVERAGE-BANDWIDTH is preferred over BANDWIDTH, and when both are missing the
                    // bandwidth is 0.
                    val bandwidthText = attrs["AVERAGE-BANDWIDTH"] ?: attrs["BANDWIDTH"] ?: "0"
                    variant.bandwidth = bandwidthText.toLong()
                    val subtitleGroup = attrs["SUBTITLES"]
                    if (subtitleGroup != null) {
                        // A group id missing from the maps leaves the matching media line null, so
                        // nothing extra is written for it.
                        variant.subtitleMedia = subtitleGroups[subtitleGroup]
                    }
                    val audioGroup = attrs["AUDIO"]
                    if (audioGroup != null) {
                        variant.audioMedia = audioGroups[audioGroup]
                    }
                    variant.streamInf = line
                    val codecs = attrs["CODECS"]
                    if (codecs != null) {
                        variant.codecs = codecs
                    }
                    variants.add(variant)
                    awaitingUri = true
                } else if (awaitingUri && variant != null) {
                    var uri = line
                    // A relative variant URI is resolved against the master playlist URL.
                    if (!isAbsoluteUrl(uri)) {
                        uri = resolveUrl(url, uri)
                    }
                    variant.url = uri
                    // only the first variant's playlist is downloaded to sum up the duration
                    if (!durationFetched) {
                        durationFetched = true
                        // The EXTINF total of this single playlist becomes totalDuration, which is
                        // later given to every variant. A status of 300 or more, or an ignored
                        // exception, leaves the total at 0.
                        try {
                            val response = HttpClient.requestText(uri, headers)
                            if (response.statusCode < 300) {
                                val body = response.body
                                val variantLines = if (body.indexOf("\r\n") == -1) body.split("\n") else body.split("\r\n")
                                for (variantLine in variantLines) {
                                    if (!variantLine.startsWith("#EXTINF:")) {
                                        continue
                                    }
                                    val infValue = variantLine.replace("#EXTINF:", "")
                                    val durationText = infValue.substringBefore(",")
                                    totalDuration += durationText.replace(Regex("[^0-9.]"), "").toDoubleOrNull() ?: 0.0
                                }
                                variant.duration = totalDuration
                            }
                        } catch (e: Exception) {
                        }
                    }
                    awaitingUri = false
                } else if (line != "\n" && line != "\n\r" && line.isNotEmpty()) {
                    sharedHeader.append(line)
                    sharedHeader.append("\n")
                }
            }
            // Variants that land on the same file get distinct names. If two resolve to 720P.m3u8,
            // the second becomes 720P_1.m3u8, the suffix being how many files were already taken.
            val usedFiles = HashSet<File>()
            for (value in variants) {
                var f = value.file
                while (f != null && !usedFiles.add(f)) {
                    f = File(variantFolder + File.separator + f.nameWithoutExtension + "_" + usedFiles.size + ".m3u8")
                }
                value.file = f
                if (f != null) {
                    // Each file is a one-variant master playlist: the shared header, then the
                    // subtitle and audio lines when present, then the variant's STREAM-INF line
                    // and URI.
                    val playlistWriter = FileWriter(f)
                    playlistWriter.append(sharedHeader).append('\n')
                    val subtitleMedia = value.subtitleMedia
                    if (subtitleMedia != null) {
                        playlistWriter.append(subtitleMedia).append('\n')
                    }
                    val audioMedia = value.audioMedia
                    if (audioMedia != null) {
                        playlistWriter.append(audioMedia).append('\n')
                    }
                    playlistWriter.append(value.streamInf).append('\n')
                    playlistWriter.append(value.url).append('\n')
                    playlistWriter.close()
                }
                value.duration = totalDuration
                val bandwidth = value.bandwidth ?: 0L
                // The size estimate is seconds times bits per second, divided by 8. For example,
                // 600 s at 2000000 bps gives 150000000 bytes.
                value.size = (totalDuration * bandwidth / 8).toLong()
            }
        }
        val items: ArrayList<MediaItem> = ArrayList<MediaItem>()
        var started = false
        for (variant in variants) {
            val item = MediaItem()
            val f = variant.file
            if (f != null) {
                item.uri = Uri.parse("file://" + f.absolutePath).toString()
            }
            val id = UUID.randomUUID().toString()
            item.fileName = uniqueName
            item.id = id
            item.mimeType = "m3u8"
            item.sourceUrl = url
            item.url = variant.url
            item.resolution = variant.resolution ?: 0
            item.codecs = variant.codecs ?: ""
            // Subtitle fetching starts once, from the first variant that has a URL, and only when
            // the cache lacks this URL. Its playlist is requested here, suspending this call, and
            // any exception from that request is not caught here. Later variants take whatever the
            // cache holds for the URL.
            if (!started && !SubtitleCache.cache.containsKey(url)) {
                val variantUrl = variant.url
                if (variantUrl != null) {
                    val content = HttpClient.requestText(variantUrl, headers).body
                    appScope.launch { fetchVariantSubtitles(variantUrl, content, item, url) }
                    started = true
                }
            } else {
                item.subtitle = SubtitleCache.cache[url]
            }
            item.duration = variant.duration ?: 0.0
            item.size = variant.size ?: 0L
            items.add(item)
        }
        // When isCheck is set, the same list that is returned is also posted with the unique name.
        if (isCheck) {
            MessageBus.with(M3u8ParseResultEvent::class.java.name).post(M3u8ParseResultEvent(112, url, uniqueName, items))
        }
        return items
    }
}
