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

object CacheRefreshJob {
    /**
     * Splits an attribute list such as KEY=VALUE,KEY="A,B" into a map; commas inside quotes do not split.
     */
    private fun parseAttributesSub(s: String): HashMap<String, String> {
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
            parts.add(s.substring(start, s.length))
        }
        val map = HashMap<String, String>()
        for (part in parts) {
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
        return if (f.canonicalFile.parentFile == File(folder).canonicalFile) f else null
    }

    fun launchM3u8Save(downloadFileBean: DownloadFileBean, m3u8File: BrowserSettings) {
        appScope.launch { saveM3u8File(downloadFileBean, m3u8File) }
    }

    /** Writes the download row and the HLS info row of one download. */
    private fun saveM3u8File(downloadFileBean: DownloadFileBean, m3u8File: BrowserSettings) {
        BrowserDB.getInstance().getDownloadDao().update(downloadFileBean)
        BrowserDB.getInstance().getM3u8DownloadDao().update(m3u8File)
    }

    /**
     * Caches the playlist as preload.m3u8 and reports true when it lists more than one entry and no media segments.
     */
    suspend fun prepareM3u8Playlist(url: String, headers: String?, function: suspend (Boolean) -> Unit) {
        val path = AppContextHolder.getContext().cacheDir.absolutePath + File.separator + "m3u8Download" + File.separator + com.bumptech.glide.MiscUtils.md5Hex(url)
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        val file5 = File(file.absolutePath, "preload.m3u8")
        val writer = FileWriter(file5)
        var res = ""
        var failed = true
        try {
            val response = HttpClient.requestText(url, headers)
            res = response.body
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
        val list = if (res.indexOf("\r\n") != -1) res.split("\r\n") else res.split("\n")
        val arrayList: ArrayList<String> = ArrayList<String>()
        for (str in list) {
            if (str.startsWith("#") || str.isEmpty()) {
                continue
            }
            val l = getFileNameFromUrl(str).lowercase(Locale.getDefault())
            if (l.endsWith(".ts") || l.endsWith(".vtt") || l.endsWith(".m4s") || l.endsWith(".mp4")) {
                function(false)
                return
            }
            arrayList.add(str)
        }
        if (arrayList.size > 1) {
            function(true)
        } else {
            function(false)
        }
    }

    suspend fun parseM3u8Tasks(url: String, fileName: String, isCheck: Boolean): ArrayList<MediaItem> {
        if (isCheck) {
            MessageBus.with(MediaItemMarker::class.java.name).post(MediaItemMarker())
        }
        val cacheFolder = AppContextHolder.getContext().cacheDir.absolutePath + File.separator + "m3u8Download" + File.separator + com.bumptech.glide.MiscUtils.md5Hex(url)
        val headers = DownloadRegistry.metadataJson[url]
        val subFolder = if (headers == null) "" else "/"
        val downloadFolder = DownloadService.downloadDir + File.separator + subFolder
        val targetFile = File(downloadFolder, fileName)
        val uniqueName = uniqueFileName(downloadFolder, targetFile.nameWithoutExtension, targetFile.extension)
        val cacheDir = File(cacheFolder)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val file22 = File(cacheDir.absolutePath, "preload.m3u8")
        var sb = ""
        if (file22.exists()) {
            sb = FileReader(file22).use { it.readText() }
        }
        var failed = false
        if (sb.isEmpty()) {
            file22.delete()
            val fileWriter = FileWriter(file22)
            failed = true
            try {
                val response = HttpClient.requestText(url, headers)
                val res = response.body
                if (response.statusCode >= 300 || res.isEmpty()) {
                    withContext(Dispatchers.Main) { }
                    fileWriter.close()
                } else {
                    sb = res
                    if (res.isEmpty()) {
                        withContext(Dispatchers.Main) { }
                        fileWriter.close()
                    } else {
                        fileWriter.write(sb)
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
        if (failed) {
            cacheDir.delete()
            if (isCheck) {
                MessageBus.with(M3u8ParseResultEvent::class.java.name).post(M3u8ParseResultEvent(48, url, uniqueName, null))
            }
            return ArrayList<MediaItem>()
        }
        val list = if (sb.indexOf("\r\n") != -1) sb.split("\r\n") else sb.split("\n")
        val arrayList: ArrayList<String> = ArrayList<String>()
        var hasAudio = false
        var subtitleSize = 0.0
        for (str in list) {
            if (!str.startsWith("#") && str.isNotEmpty()) {
                val l = getFileNameFromUrl(str.lowercase(Locale.getDefault())).lowercase(Locale.getDefault())
                if (l.endsWith(".ts") || l.endsWith(".vtt") || l.endsWith(".m4s") || l.endsWith(".mp4")) {
                    hasAudio = true
                } else {
                    arrayList.add(str)
                }
            } else if (str.startsWith("#EXTINF:")) {
                subtitleSize += (str.replace("#EXTINF:", "").substringBefore(",").replace(Regex("[^0-9.]"), "").toDoubleOrNull() ?: 0.0)
            }
        }
        if (hasAudio || arrayList.size <= 1) {
            val destFolder = AppContextHolder.getContext().cacheDir.absolutePath + File.separator + "m3u8Download" + File.separator + com.bumptech.glide.MiscUtils.md5Hex(url)
            val destDir = File(destFolder)
            if (!destDir.exists() && !destDir.mkdirs()) {
                MessageBus.with(M3u8ParseResultEvent::class.java.name).post(M3u8ParseResultEvent(112, url, uniqueName, null))
                return ArrayList<MediaItem>()
            }
            val items: ArrayList<MediaItem> = ArrayList<MediaItem>()
            val destFile = File(destFolder, "original.m3u8")
            if (file22 != null) {
                if (file22.isDirectory) {
                    file22.copyRecursively(destFile, true)
                } else {
                    file22.copyTo(destFile, true)
                }
            }
            val item = MediaItem()
            item.fileName = uniqueName
            item.uri = Uri.parse("file://${destFile.absolutePath}").toString()
            item.id = UUID.randomUUID().toString()
            item.mimeType = "m3u8"
            item.sourceUrl = url
            if (!SubtitleCache.cache.containsKey(url)) {
                appScope.launch { fetchM3u8Subtitles(url, sb, item) }
            } else {
                item.subtitle = SubtitleCache.cache[url]
            }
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
        val arrayList2: ArrayList<M3u8Variant> = ArrayList<M3u8Variant>()
        if (variantDir.exists() || variantDir.mkdirs()) {
            val lines = if (sb.contains("\r\n")) sb.split("\r\n") else sb.split("\n")
            val hashMap: HashMap<String, String> = HashMap<String, String>()
            val hashMap2: HashMap<String, String> = HashMap<String, String>()
            val sb2: StringBuilder = StringBuilder()
            for (str in lines) {
                if (str.startsWith("#EXT-X-MEDIA")) {
                    if (str.contains("TYPE=AUDIO")) {
                        val str2 = parseAttributesSub(str.replace("#EXT-X-MEDIA:", ""))
                        val str3 = str2["GROUP-ID"] ?: ""
                        if (str3.isEmpty()) {
                            continue
                        }
                        if (hashMap2.containsKey(str3)) {
                            val str4 = str2["AUTOSELECT"] ?: ""
                            if (str4 == "YES") {
                                hashMap2[str3] = str
                            }
                        } else {
                            hashMap2[str3] = str
                        }
                        val str4 = str2["URI"] ?: ""
                        if (str4.isNotEmpty() && !isAbsoluteUrl(str4) && hashMap2[str3] == str) {
                            hashMap2[str3] = str.replace(str4, resolveUrl(url, str4))
                        }
                    } else if (str.contains("TYPE=SUBTITLES")) {
                        val str5 = parseAttributesSub(str.replace("#EXT-X-MEDIA:", ""))
                        val str6 = str5["GROUP-ID"] ?: ""
                        if (str6.isNotEmpty()) {
                            if (hashMap.containsKey(str6)) {
                                val str7 = str5["LANGUAGE"] ?: ""
                                if (str7.isEmpty()) {
                                    continue
                                }
                                // a later track of the same group replaces the first only in the user's language or English
                                if (!LocaleManager.getSavedLanguage().contains(str7, true) && !str7.equals("en", true)) {
                                    continue
                                }
                            }
                            val str8 = str5["URI"] ?: ""
                            if (str8.isNotEmpty()) {
                                if (!isAbsoluteUrl(str8)) {
                                    hashMap[str6] = str.replace(str8, resolveUrl(url, str8))
                                } else {
                                    hashMap[str6] = str
                                }
                            }
                        }
                    }
                }
            }
            var number = false
            var number6 = false
            var variant: M3u8Variant? = null
            var index = 0
            var number5 = 0.0
            for (str9 in lines) {
                if (str9.startsWith("#EXT-X-MEDIA") || str9.startsWith("#EXT-X-I-FRAME-STREAM-INF")) {
                    continue
                }
                if (str9.startsWith("#EXT-X-STREAM-INF")) {
                    variant = M3u8Variant()
                    val attrs = parseAttributesSub(str9.replace("#EXT-X-STREAM-INF:", ""))
                    val str10 = attrs["NAME"] ?: ""
                    if (str10.isNotEmpty() && str10.endsWith("p", true)) {
                        variant.resolution = str10.lowercase(Locale.getDefault()).replace("p", "").toInt()
                        variant.file = variantFileIn(variantFolder, str10)
                    }
                    if (variant.file == null && attrs.containsKey("RESOLUTION")) {
                        var str11 = attrs["RESOLUTION"]
                        if (str11 != null) {
                            if (str11.indexOf("x") != -1) {
                                val strings13 = str11.split("x")
                                if (strings13.size > 1) {
                                    str11 = strings13[1] + 'P'
                                    variant.resolution = strings13[1].toInt()
                                }
                            }
                            variant.file = variantFileIn(variantFolder, str11)
                        }
                    }
                    if (variant.file == null) {
                        val str12 = index.toString()
                        index++
                        variant.resolution = index
                        variant.file = File(variantFolder + File.separator + str12 + ".m3u8")
                    }
                    val str13 = attrs["AVERAGE-BANDWIDTH"] ?: attrs["BANDWIDTH"] ?: "0"
                    variant.bandwidth = str13.toLong()
                    val str14 = attrs["SUBTITLES"]
                    if (str14 != null) {
                        variant.subtitleMedia = hashMap[str14]
                    }
                    val str15 = attrs["AUDIO"]
                    if (str15 != null) {
                        variant.audioMedia = hashMap2[str15]
                    }
                    variant.streamInf = str9
                    val str16 = attrs["CODECS"]
                    if (str16 != null) {
                        variant.codecs = str16
                    }
                    arrayList2.add(variant)
                    number = true
                } else if (number && variant != null) {
                    var uri = str9
                    if (!isAbsoluteUrl(uri)) {
                        uri = resolveUrl(url, uri)
                    }
                    variant.url = uri
                    // only the first variant's playlist is downloaded to sum up the duration
                    if (!number6) {
                        number6 = true
                        try {
                            val response = HttpClient.requestText(uri, headers)
                            if (response.statusCode < 300) {
                                val body = response.body
                                val str2 = if (body.indexOf("\r\n") == -1) body.split("\n") else body.split("\r\n")
                                for (str3 in str2) {
                                    if (!str3.startsWith("#EXTINF:")) {
                                        continue
                                    }
                                    val str4 = str3.replace("#EXTINF:", "")
                                    val str5 = str4.substringBefore(",")
                                    number5 += str5.replace(Regex("[^0-9.]"), "").toDoubleOrNull() ?: 0.0
                                }
                                variant.duration = number5
                            }
                        } catch (e: Exception) {
                        }
                    }
                    number = false
                } else if (str9 != "\n" && str9 != "\n\r" && str9.isNotEmpty()) {
                    sb2.append(str9)
                    sb2.append("\n")
                }
            }
            val usedFiles = HashSet<File>()
            for (value in arrayList2) {
                var f = value.file
                while (f != null && !usedFiles.add(f)) {
                    f = File(variantFolder + File.separator + f.nameWithoutExtension + "_" + usedFiles.size + ".m3u8")
                }
                value.file = f
                if (f != null) {
                    val fileWriter2 = FileWriter(f)
                    fileWriter2.append(sb2).append('\n')
                    val subtitleMedia = value.subtitleMedia
                    if (subtitleMedia != null) {
                        fileWriter2.append(subtitleMedia).append('\n')
                    }
                    val audioMedia = value.audioMedia
                    if (audioMedia != null) {
                        fileWriter2.append(audioMedia).append('\n')
                    }
                    fileWriter2.append(value.streamInf).append('\n')
                    fileWriter2.append(value.url).append('\n')
                    fileWriter2.close()
                }
                value.duration = number5
                val bandwidth = value.bandwidth ?: 0L
                value.size = (number5 * bandwidth / 8).toLong()
            }
        }
        val items: ArrayList<MediaItem> = ArrayList<MediaItem>()
        var started = false
        for (variant in arrayList2) {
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
        if (isCheck) {
            MessageBus.with(M3u8ParseResultEvent::class.java.name).post(M3u8ParseResultEvent(112, url, uniqueName, items))
        }
        return items
    }
}
