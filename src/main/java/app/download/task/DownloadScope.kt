package app.download.task

import J4.DownloadRegistry
import android.net.Uri
import android.os.SystemClock
import app.browser.BrowserSettings
import app.analytics.MediaFileEntry
import app.browser.MediaItem
import app.download.tools.MediaDownloader
import app.event.EventBus
import app.json.JsonHelper
import app.launch.AppScope
import app.launch.isAbsoluteUrl
import app.launch.resolveUrl
import app.launch.getFileNameFromUrl as urlFileName
import app.launch.getFileExtension
import app.network.HttpClient as HttpResponseHolder
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.reflect.TypeToken
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Holds the state shared by every segment directory of one download: the five slots, the
 * per-directory resume URLs and the counters that gate scheduling and completion.
 */
class DownloadScope {
    /** Slot occupancy: 1 while a batch runs in that slot */
    val slotStates: IntArray = intArrayOf(0, 0, 0, 0, 0)
    /**
     * Parallel to slotStates: the SpeedCalculator of the batch in each slot, or null when the slot
     * is free.
     */
    val slotTasks: Array<SpeedCalculator?> = arrayOfNulls(5)
    /**
     * Monitor for slot claims and for reading and advancing the next-path fields; the shown code
     * uses it only as a synchronized lock.
     */
    val lock = ByteArray(0)

    var downloadedBytes = 0L
    /** When the row's speed and progress notification were last refreshed (ms). */
    var lastUpdateTime = 0L
    /**
     * Per segment directory, where the next batch starts: empty before the first batch, "end"
     * after the last batch was cut, otherwise a URL from the list file.
     */
    var tsNextPath = ""
    var audioNextPath = ""
    var subtitleNextPath = ""

    /**
     * Set when a batch of the matching directory has been started; the third flag is set only for
     * ".ts_s".
     */
    var tsSeen = false
    var audioSeen = false
    var subtitleSeen = false

    /** Counted down once per first scheduling; segments wait until it reaches zero */
    var pendingPlaylists: Int = 0

    /**
     * Raised on entry to scheduleSegments. Every return lowers it except the one that starts a
     * batch, so the count stays raised while that batch holds its slot.
     */
    @Volatile var activeJobs: Int = 0
    /**
     * Set the first time the finished branch runs; later calls reaching that branch only release
     * their slot.
     */
    var completed: Boolean = false

    /**
     * Cuts the next batch of up to 30 downloads for the directory segmentDirName from the list
     * file playlistDir. With skipDownload false (the first call per playlist) it adds on-disk
     * counts and sizes to browserSettings and waits for pendingPlaylists. With true (a chained
     * call) it goes straight to claiming a slot.
     */
    suspend fun scheduleSegments(browserSettings: BrowserSettings, mediaItem: MediaItem, playlistDir: String, segmentDirName: String, skipDownload: Boolean) {
        activeJobs++
        // Calculate segment download path
        val playlistParent = browserSettings.sourceId
        // Passed to the progress listener; 0 when source is null.
        val urlHash = browserSettings.source?.hashCode() ?: 0
        val speedTracker = SpeedCalculator()
        val segmentDir = File(playlistParent, segmentDirName)
        if (!segmentDir.exists()) {
            segmentDir.mkdirs()
        }
        // Built before the list checks but used only if a batch is started.
        val progressListener = DownloadProgressListener(segmentDir, urlHash, speedTracker, this, mediaItem, browserSettings)
        // Read segment URLs from local playlist file
        val playlistFile = File(playlistParent, playlistDir)
        if (!playlistFile.exists()) {
           playlistFile.absolutePath
            activeJobs--
            return
        }

        // Read local playlist content
        val segmentLinks = try {
            // The whole list is read at once; a read failure releases the job count and returns.
            playlistFile.bufferedReader(Charsets.UTF_8).use { reader ->
                reader.lineSequence().toList()
            }
        } catch (e: Throwable) {
            e.message
            activeJobs--
            return
        }

        // Pre-calculate valid segment count and generate naming (in order, shared for first and retry request)
        val validSegmentUrls = ArrayList<String>()
        val orderedFileNames = ArrayList<String>()
        val seenUrlHashes = HashSet<Int>()

        // From local file to get segment
        var validIndex = 0
        var totalSegmentsInPlaylist = 0
        var totalSegmentsSize = 0L

        // Each distinct URL takes the index of its first occurrence. Its name is that index plus
        // the URL's extension, so the third distinct URL with extension ts maps to "2.ts". A
        // non-empty file at that name counts as done and adds to the count and size; a missing or
        // empty file is queued.
        segmentLinks.forEach { path ->
            val ext = getFileExtension(urlFileName(path))
            val pathHash = path.hashCode()
            // A URL whose hash was already seen is skipped entirely and consumes no index.
            if (pathHash !in seenUrlHashes) {
                seenUrlHashes.add(pathHash)
                val targetFileName = if (ext.isEmpty()) {
                    "$validIndex"
                } else {
                    "$validIndex.$ext"
                }
                val targetFile =
                    File(playlistParent + File.separator + segmentDirName + File.separator + targetFileName)
                if (targetFile.exists()) {
                    // A zero-length file is treated as not downloaded, so it is requested again
                    // under the same name.
                    if (targetFile.length() == 0L) {
                        validSegmentUrls.add(path)
                        orderedFileNames.add(targetFileName)
                    } else {
                        totalSegmentsSize += targetFile.length()
                        totalSegmentsInPlaylist++
                    }
                } else {
                    validSegmentUrls.add(path)
                    orderedFileNames.add(targetFileName)
                }
                validIndex++
            }
        }

        // A retry request neither counts segments again nor waits
        if (!skipDownload) {
            // rank accumulates finished segments, and createTime and updateTime accumulate their
            // bytes, summed over every playlist's first call.
            browserSettings.rank = (browserSettings.rank ?: 0) + totalSegmentsInPlaylist
            browserSettings.createTime = (browserSettings.createTime ?: 0L) + totalSegmentsSize
            browserSettings.updateTime = (browserSettings.updateTime ?: 0L) + totalSegmentsSize

            // Each first call lowers the counter once, and it never goes below zero.
            if (pendingPlaylists > 0) pendingPlaylists--

            // Wait until the other pending playlists have been counted
            while (pendingPlaylists > 0) {
                delay(500)
            }
        }

        // Atomically find and claim a free slot
        val slotIndex = synchronized(lock) {
            // Takes the lowest free slot of five. If all five are busy, the return leaves the
            // whole function and releases the lock without starting anything.
            val idx = (0 until 5).firstOrNull { slotStates[it] == 0 }
            if (idx == null) {
                activeJobs--
                return
            }

            slotStates[idx] = 1
            slotTasks[idx] = speedTracker
            idx
        }
        // For example, ".ts_a" with version 3 in slot 2 gives 100000 + 30 + 2 = 100032; ".ts" and
        // any unlisted name use base 0.
        val taskId = when (segmentDirName) {
            ".ts_a" -> 100000
            ".ts_s" -> 200000
            else -> 0
        } + mediaItem.version * 10 + slotIndex
        val rank = browserSettings.rank
        // rank counts segment files found complete on disk, and priority counts the distinct URLs
        // added by parsePlaylist; when they are equal, nothing is left to fetch.
        if (rank != null && rank == browserSettings.priority) {
            // All segments are done
           if(!completed){
               completed=true
               // Both rows are written while holding DownloadService.lock; size and modifiedTime
               // both take the accumulated byte total from createTime.
               synchronized(DownloadService.lock) {
                   mediaItem.quality=4
                   mediaItem.priority=100
                   mediaItem.size=browserSettings.createTime?:0L
                   mediaItem.modifiedTime=browserSettings.createTime?:0L
                   BrowserDB.getInstance().getDownloadDao().update(mediaItem)
                   BrowserDB.getInstance().getM3u8DownloadDao().update(browserSettings)
               }
               DownloadNotifier.cancelNotification(mediaItem.version)
               DownloadNotifier.showDownloadNotification(mediaItem)
               MediaDownloader.onDownloadFinished(mediaItem.name, mediaItem.title, mediaItem.url)
               EventBus.channel(MediaFileEntry::class.java.name).post(
                           MediaFileEntry(
                               mediaItem.name,
                               mediaItem.title,
                               mediaItem.url,
                               mediaItem.title
                           )
                       )
               // The local playlist is remuxed into one MP4 (VideoConverter's queue); a converted
               // file then takes the row's place (FinishDownloadCoroutine).
               val finished = mediaItem
               val settings = browserSettings
               // The row and settings are captured for the callback. The follow-up runs on the IO
               // dispatcher only when conversion reports success.
               queue.add(ConversionJob(finished.url) { converted, mp4Path ->
                   if (converted) AppScope.appScope.launch(Dispatchers.IO) { FinishDownloadCoroutine(finished, settings, true, mp4Path).run() }
               })
               // drainQueue is started only when draining is false, and the flag is set first so a
               // later finisher does not start it again.
               if (!draining) {
                   draining = true
                   drainQueue()
               }
           }
           // The finished branch gives back the slot and the job count it claimed above.
           slotStates[slotIndex] = 0
           slotTasks[slotIndex] = null
           activeJobs--
           return
        }
        // segmentDir is required to be a directory; a plain file at that path aborts with an
        // exception.
        if (segmentDir.isFile()) {
            throw IllegalArgumentException("parent path only accept directory path")
        }
        Uri.fromFile(segmentDir)
        val tasks = ArrayList<DownloadTask>()
        var batchCount = 0
        val totalSegments = validSegmentUrls.size
        val dirPath = segmentDir.absolutePath

        // Reading and advancing the next-path field under the lock keeps two calls for the same
        // directory from cutting overlapping batches.
        synchronized(lock) {
            // The else branch covers ".ts_s" and any other directory name.
            var batchStartUrl = when (segmentDirName) {
                ".ts" -> tsNextPath
                ".ts_a" -> audioNextPath
                else -> subtitleNextPath
            }
            // Segments before the remembered start URL belong to earlier batches
            var skipped = 0

            // URLs before the remembered start are skipped. With list [a,b,c,d] and start c,
            // skipped becomes 2 and c takes orderedFileNames[2], so names stay aligned with list
            // order.
            for (url in validSegmentUrls) {
                if (url == batchStartUrl) {
                    batchStartUrl = ""
                } else if (batchStartUrl.isNotEmpty()) {
                    skipped++
                    continue
                }
                val taskBuilder = DownloadTask.Builder(url, dirPath, orderedFileNames[skipped + batchCount])

                if (Uri.fromFile(File(dirPath, orderedFileNames[skipped + batchCount])).scheme != "file") {
                    throw IllegalArgumentException("Uri isn't file scheme we can't let filename from response")
                }
                // Callbacks stay off the UI thread, each segment uses one connection, progress
                // arrives at most every 1000 ms, and already completed files pass without being
                // fetched again.
                taskBuilder.setAutoCallbackToUIThread(false)
                taskBuilder.setConnectionCount(1)
                taskBuilder.setMinIntervalMillisCallbackProcess(1000)
                taskBuilder.setPassIfAlreadyCompleted(true)
                val task = taskBuilder.build()
                tasks.add(task)
                // Tag 1 stores the segment's position within validSegmentUrls.
                task.addTag(1, skipped + batchCount)
                if (++batchCount >= 30) {
                    break
                }
            }

            // If the start URL was never met, the field is left unchanged. With 70 URLs and an
            // empty start, batches cover 0-29 and then 30-59 with the next field set to url[30]
            // and url[60]; the third covers 60-69 and stores "end". "end" matches no URL, so later
            // calls skip everything.
            val nextSegmentPath = if (batchStartUrl.isNotEmpty()) {
                ""
            } else {
                if (validSegmentUrls.size <= skipped + batchCount) "end"
                else validSegmentUrls[skipped + batchCount]
            }

            if (nextSegmentPath.isNotEmpty()) {
                when (segmentDirName) {
                    ".ts" -> tsNextPath = nextSegmentPath
                    ".ts_a" -> audioNextPath = nextSegmentPath
                    else -> subtitleNextPath = nextSegmentPath
                }

            }
        }
        // A batch starts only when the list has pending URLs and at least one fell inside this
        // batch; otherwise the call falls through to release its slot.
        if (totalSegments != 0 && batchCount != 0) {
            val batchListener = SegmentBatchListener(
                this,
                browserSettings,
                mediaItem,
                segmentDir,
                0,
                slotIndex,
                segmentDirName,
                taskId,
                batchCount,
                totalSegments,
                playlistDir
            )
            val x9Batch = DownloadContext.Builder(DownloadContext.QueueSet(), tasks)
                .setListener(batchListener)
                .build()

            // The context is registered in DownloadService.batches under taskId before it is
            // started.
            DownloadService.batches.put(taskId, x9Batch)

            // Start the batch serially with the progress listener and the batch listener (the
            // context attaches the batch listener to each task and runs them in playlist order)
            SystemClock.uptimeMillis()
            x9Batch.startOnSerial(progressListener)
            SystemClock.uptimeMillis()

            when (segmentDirName) {
                ".ts" -> tsSeen = true
                ".ts_a" -> audioSeen = true
                ".ts_s" -> subtitleSeen = true
            }
            // Chains another call with skipDownload true while fewer than five jobs are counted,
            // so several batches of the same directory can run in separate slots. This call
            // returns without lowering activeJobs.
            if(activeJobs<5){
                AppScope.appScope.launch {
                    scheduleSegments(browserSettings, mediaItem, playlistDir, segmentDirName, true)
                }
            }
            return
        }
        // No batch was started, so the job count and the claimed slot are released.
        activeJobs--
        slotStates[slotIndex] = 0
        slotTasks[slotIndex] = null
    }

    /**
     * Writes the list file segmentListName, the rewritten playlist, and any key or map files into
     * downloadDir. baseName is both the segment directory handed to scheduleSegments and the
     * prefix of local names in the rewritten playlist.
     */
    suspend fun parsePlaylist(downloadDir: String,
                              baseUrl: String,
                              mediaItem: MediaItem,
                              browserSettings: BrowserSettings,
                              segmentListName: String,
                              baseName: String,
                              outputPlaylistName: String) {
        val isLocalFile = baseUrl.startsWith("file://")
        val contentLines: List<String> = if (!isLocalFile) {
            // Network playlist
            // requestText sends the headers stored for the URL itself.
            val fetchResult = HttpResponseHolder.requestText(baseUrl, null)
            // Only a status below 300 with a non-empty body is used. The body is split on CRLF
            // when it contains one, otherwise on LF.
            if (fetchResult.statusCode < 300 && fetchResult.body.isNotEmpty()) {
                if (fetchResult.body.contains("\r\n")) fetchResult.body.split("\r\n") else fetchResult.body.split("\n")
            } else {
                mutableListOf<String>()
            }

        } else {
            // Local file playlist: use readLines()
            val localFile = File(baseUrl.replace("file://", ""))
            if (localFile.exists()) {
                localFile.readLines()
            } else {
                mutableListOf<String>()
            }
        }

        // An unreadable or empty playlist ends here with nothing written.
        if (contentLines.isEmpty()) {
            withContext(Dispatchers.Main) {
            }
            return
        }

        val inPoints = mutableListOf<String>()
        var totalDuration = 0.0
        // Every non-empty line not starting with # is a segment URI, kept in playlist order.
        for (line in contentLines) {
            if (line.startsWith("#") || line.isEmpty()) {
                if(line.startsWith("#EXTINF:")){
                    val line = line.replace("#EXTINF:","").substringBefore(",")
                    // The EXTINF prefix and everything from the first comma are removed, and then
                    // every character other than a digit or dot. For example, "#EXTINF:6.006,"
                    // adds 6.006 seconds.
                    totalDuration+=Regex("[^0-9.]").replace(line, "").toDoubleOrNull() ?: 0.0
                }
                continue
            }
            inPoints.add(line)
        }
        if (inPoints.size == 0) {
            withContext(Dispatchers.Main) {
            }
            return
        }

        // The list file is deleted and rebuilt line by line with appendText.
        val destFile = File(downloadDir, segmentListName)
        if (destFile.exists()) {
            destFile.delete()

        }
        destFile.parentFile?.mkdirs()
        val exitPoints = HashSet<Int>()
        for (entry in inPoints) {
            var line = entry

            if(!isAbsoluteUrl(line)){
                if(isLocalFile){
                    line = resolveUrl(browserSettings.source,line)
                }else{
                    line = resolveUrl(baseUrl,line)
                }
            }
            try {
                // A failed write of one entry is ignored and the loop goes on.
                destFile.appendText("$line\n")
            } catch (e: Exception) {

            }
            // Distinct resolved URLs are counted by hash, so 120 entries with 2 repeats add 118.
            if(line.hashCode() !in exitPoints){
                exitPoints.add(line.hashCode())
            }
        }
        // Total duration in milliseconds: segments of 6.006 s and 4.0 s give 10006.
        browserSettings.lastSynced=(totalDuration*1000).toLong()
        // Added to rather than replaced, so several playlists of one download sum their segment
        // counts.
        browserSettings.priority= (browserSettings.priority?:0)+exitPoints.size
        val brs = BrowserDB.getInstance().getM3u8DownloadDao()
        brs.insert(browserSettings)

        // Rewrite the playlist so that it points to the local files
        val currentDir = if(isLocalFile)File(downloadDir, mediaItem.title) else File(downloadDir,outputPlaylistName)
        currentDir.parentFile?.mkdirs()
        if (currentDir.exists()) currentDir.delete()

        // Cache of segment URL to its local file name
        val mapFileNames = HashMap<String, String>()

        var outPointIndex=0

        // The second pass walks the raw lines. Segment lines are numbered from 0 by first
        // occurrence, the same index scheme scheduleSegments uses for file names.
        for (inPoint in contentLines){
            var line=inPoint
            if(line.isEmpty()){
                try {
                    currentDir.appendText("\n")
                } catch (e: Exception) {
                }
            }
            else if(line.startsWith("#")){
                // The URI attribute is replaced by baseName without dots plus "crypt.key", so
                // ".ts" gives "tscrypt.key". The key bytes are fetched and saved under that name,
                // and an empty response skips only the file write.
                if (line.startsWith("#EXT-X-KEY")) {
                    // Extract the URI part of the key
                    val splitParts = line.replace("#EXT-X-KEY:", "").split(",")
                    // Build the new key line in case the link can be modified
                    val sb = StringBuilder()
                    if (splitParts.isNotEmpty()) {
                        for (part in splitParts) {
                            if (!part.startsWith("URI",
                                    true)
                            ) {
                                sb.append(part).append(",")
                            } else {
                                val url =
                                    part.replace("URI=",
                                        "",
                                        true)
                                sb.append("URI=").append("\"").append(baseName.replace("." ,
                                    ""))
                                    .append("crypt.key").append("\"").append(",")
                                val cipherKey = HttpResponseHolder.requestText(resolveUrl(if (isLocalFile) browserSettings.source else baseUrl, url.replace("\"", "")), null).bytes
                                if (cipherKey.isEmpty()) {
                                    continue
                                }
                                val keyFile = File(downloadDir,
                                  baseName.replace("." ,
                                    "")+"crypt.key")
                                keyFile.writeBytes(cipherKey)
                            }
                        }
                        // recreate new text
                        line = "#EXT-X-KEY:" + sb.substring(0,
                            sb.length - 1)
                    }
                }
                else if (line.startsWith("#EXT-X-MAP")) {
                    // Extract the URI part of the map
                    val splitParts = line
                        .replace("#EXT-X-MAP:",
                            "")
                        .split(",")
                    // Build the new map line
                    val sb = StringBuilder()
                    if (splitParts.isNotEmpty()) {
                        for (part in splitParts) {
                            if (!part.startsWith("URI",
                                    true)
                            ) {
                                sb.append(part).append(",")
                            } else {
                                val url =
                            part.replace("URI=",
                                "",
                                true)
                            // The init segment is referenced as baseName without dots plus
                            // "map.mp4" and downloaded to that file in downloadDir.
                            sb.append("URI=").append("\"").append(baseName.replace("." ,
                                "")).append("map.mp4")
                                .append("\"").append(",")
                                val mapFileName = baseName.replace("." ,
                                    "")+"map.mp4"
                                val destFile = File(
                                    downloadDir,
                                    mapFileName
                                )
                                destFile.parentFile?.mkdirs()
                                val mediaLink = resolveUrl(if (isLocalFile) browserSettings.source else baseUrl, url.replace("\"", ""))
                                // A URI that is still relative after resolution is not downloaded,
                                // though the rewritten attribute was already appended.
                                if (!isAbsoluteUrl(mediaLink)) continue
                                // Download the init segment with the stored or the common headers
                                val client: OkHttpClient
                                // The alternate client is created on first need and then reused.
                                // As in requestText: a URL with stored headers goes through the
                                // insecure client.
                                if (!DownloadRegistry.metadataJson[mediaLink].isNullOrBlank()) {
                                    if (HttpResponseHolder.insecureClient == null) {
                                        HttpResponseHolder.insecureClient = HttpResponseHolder.createInsecureClient()
                                    }
                                    client = HttpResponseHolder.insecureClient ?: continue
                                } else {
                                    client = HttpResponseHolder.client
                                }
                                // Stored headers are a JSON object of name to value parsed with
                                // Gson; when none parse, commonHeaders are sent.
                                val headerJson = DownloadRegistry.metadataJson[mediaLink]
                                var customHeaders: Headers? = null
                                if (headerJson != null) {
                                    val headerMap: Map<String, String>? = JsonHelper.getGson().fromJson(
                                        headerJson,
                                        object : TypeToken<Map<String, String>>() {}.type
                                    )
                                    if (headerMap != null) {
                                        val headersBuilder = Headers.Builder()
                                        for ((key, value) in headerMap) {
                                            headersBuilder.add(key, value)
                                        }
                                        customHeaders = headersBuilder.build()
                                    }
                                }
                                val requestBuilder = Request.Builder()
                                requestBuilder.headers(customHeaders ?: HttpResponseHolder.commonHeaders)
                                requestBuilder.url(mediaLink)
                                requestBuilder.get()
                                try {
                                    val response: Response? =
                                        FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()))
                                    response?.use {
                                    // Only a status below 300 writes the file, which is
                                    // overwritten rather than appended.
                                    if (response != null && response.code < 300) {
                                        val stream = response.body?.byteStream()
                                        if (stream != null) {
                                            val fileOutputStream = FileOutputStream(
                                                destFile,
                                                false
                                            )
                                            // Copies in 40 KiB chunks until read returns -1.
                                            val buffer = ByteArray(40 * 1024)
                                            var bytesRead = 0
                                            fileOutputStream.use {
                                            while (bytesRead >= 0) {
                                                bytesRead = stream.read(buffer)
                                                if (bytesRead > 0) {
                                                    fileOutputStream.write(buffer, 0, bytesRead)
                                                }
                                            }
                                            }
                                            fileOutputStream.close()
                                            stream.close()
                                        }
                                    }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // Recreate map line
                        line = "#EXT-X-MAP:" + sb.substring(0, sb.length - 1)
                    }
                }
            }
            else{
                // Use cached filename if available, otherwise generate from index
                var fileName: String?
                if (mapFileNames.containsKey(line)) {
                    // A repeated segment line reuses the name given at its first occurrence.
                    fileName = mapFileNames[line]
                    if (fileName != null) {
                        line = fileName
                    }
                } else {
                    // The query is cut off before the extension is read, so "seg1.ts?x=1" with
                    // baseName ".ts" becomes ".ts/0.ts".
                    val stripQuery = line.lastIndexOf("?")
                    val baseLink = if (stripQuery == -1) line else line.substring(0, stripQuery)
                    val fileMarker =
                        if (baseLink.contains("/")) baseLink.substring(
                            baseLink.lastIndexOf(
                                "/"
                            )
                        ) else baseLink
                    val fileExt = getFileExtension(fileMarker)
                    fileName = if (fileExt.isEmpty()) {
                        baseName+"/"+outPointIndex
                    } else {
                        baseName+"/"+outPointIndex+"."+fileExt
                    }
                    outPointIndex++
                    mapFileNames[line] = fileName
                    line=fileName
                }
            }
            try {
                // A failed write of one line is ignored.
                currentDir.appendText("$line\n")
            } catch (e: Exception) {
            }
        }


        // Start downloading from the media playlist
        scheduleSegments(browserSettings, mediaItem, segmentListName, baseName, false)
    }

    companion object {
        val mutex = Mutex()
    }
}
