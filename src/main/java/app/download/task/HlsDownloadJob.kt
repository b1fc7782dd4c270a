/*
 * Prepares or resumes an HLS download. Under a shared mutex it finds or creates the task's
 * MediaItem row and its folder, then finds or builds the matching BrowserSettings row. If the
 * media file and the m3u8.list work file are already in the folder, it passes the shared task and
 * settings holders to list jobs for video, audio and subtitles. Otherwise it resets and saves both
 * rows, then either restarts a remote playlist through DownloadService or reads a local playlist
 * file. A local master playlist is rewritten to local names and split into variant, audio and
 * subtitle tasks; any other local playlist goes to manager.parsePlaylist.
 */
package app.download.task

import J4.DownloadRegistry as PageUrlStore
import android.widget.Toast
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import app.browser.BrowserSettings
import app.browser.DownloadQuery
import app.browser.MediaItem
import app.launch.AppScope
import app.sniffer.MediaRequest
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import java.io.File
import java.io.FileWriter
import java.io.Writer
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * taskUrl and fileName together key both the MediaItem row and the BrowserSettings row. request,
 * when present, supplies the playlist url stored as summary and the owner.
 */
class HlsDownloadJob(private val manager: DownloadScope, private val taskUrl: String, private val fileName: String, private val request: MediaRequest?) {

    suspend fun run() {
        manager.activeJobs = 0
        val task = Ref.ObjectRef<MediaItem?>()
        // A null result means no row exists yet for this url and file name pair, which sends the
        // job down the creation branch below.
        task.element = BrowserDB.getInstance().getDownloadDao().find(taskUrl, this@HlsDownloadJob.fileName)
        val path = Ref.ObjectRef<String?>()
        // Only one job at a time may look up or create its task entry
        while (!DownloadScope.mutex.tryLock(null)) {
            // tryLock returns at once instead of suspending, so the loop polls every 100 ms. The
            // mutex is released once the row has been found or inserted.
            delay(100L)
        }

        val mediaItem = task.element
        if (mediaItem != null) {
            val album = mediaItem.album
            if (album != null) {
                // Records the row's album as the page url for this task url, so later lookups by
                // taskUrl find it.
                PageUrlStore.pageUrls.put(this@HlsDownloadJob.taskUrl, album)
            }
            // An existing row's folder is the parent of its stored file path, so the folder chosen
            // when the row was created is reused.
            path.element = File(mediaItem.url).parent
            val basePathDir = File(path.element!!)
            if (!basePathDir.exists()) {
                basePathDir.mkdirs()
            }
        } else {
            val domain = Ref.ObjectRef<String?>()
            domain.element = PageUrlStore.pageUrls.get(this@HlsDownloadJob.taskUrl)
            // A known page url only adds an empty sub folder in front of the file name
            val domainPath = if (domain.element == null) "" else "/"
            // The folder is named after the file, and the media file is placed inside it under the
            // same name, e.g. root/clip and then root/clip/clip.
            path.element = DownloadService.rootPath + File.separator + domainPath + this@HlsDownloadJob.fileName
            val basePathDir = File(path.element!!)
            if (!basePathDir.exists()) {
                basePathDir.mkdirs()
            }

            val newEntry = MediaItem()
            newEntry.setName(this@HlsDownloadJob.taskUrl)
            newEntry.album = domain.element
            newEntry.setTitle(this@HlsDownloadJob.fileName)
            newEntry.iconUrl = "m3u8"
            newEntry.quality = 0
            // fileSize holds the creation time in milliseconds here, not a size.
            newEntry.fileSize = System.currentTimeMillis()
            newEntry.setUrl(File(path.element!!, this@HlsDownloadJob.fileName).getPath())

            val taskDao = BrowserDB.getInstance().getDownloadDao()
            // Reads the smallest taskId among entries whose state is not 4. The branches below
            // treat 0 as meaning there is no such entry.
            val maxSort = performBlocking(taskDao.database, true, false) { db: SQLiteConnection ->
                db.prepare("select min(`taskId`) from download_data where state is not 4").use { if (it.step()) it.getLong(0).toInt() else 0 }
            }

            // Example: with no other entries the version is 1000. With a smallest taskId of 1200
            // it is 1199. With a smallest of 500 and a largest of 800 it is 801.
            if (maxSort == 0) {
                newEntry.version = 1000
            } else if (maxSort > 1000) {
                newEntry.version = maxSort - 1
            } else {
                val sortDao = BrowserDB.getInstance().getDownloadDao()
                val minSort = performBlocking(sortDao.database, true, false) { db: SQLiteConnection ->
                    db.prepare("select max(`taskId`) from download_data where state is not 4").use { if (it.step()) it.getLong(0).toInt() else 0 }
                }
                newEntry.version = minSort + 1
            }

            BrowserDB.getInstance().getDownloadDao().insert(newEntry)
            task.element = newEntry
        }

        // Everything after this point runs without the mutex.
        DownloadScope.mutex.unlock(null)
        // The presence of these work files in the task folder selects the resume branch below.
        val m3u8File = File(path.element!!, "m3u8.list")
        val audioFile = File(path.element!!, "audioList.list")
        val subtitleFile = File(path.element!!, "subtitleList.list")
        val info = Ref.ObjectRef<BrowserSettings?>()
        info.element = BrowserDB.getInstance().getM3u8DownloadDao().find(this@HlsDownloadJob.taskUrl, this@HlsDownloadJob.fileName)
        if (info.element == null) {
            // A new settings row records the task url, the playlist url, the file name and the
            // folder path. A missing source url is stored as an empty string.
            info.element = BrowserSettings().apply {
                title = this@HlsDownloadJob.taskUrl
                summary = request?.url
                subtitle = this@HlsDownloadJob.fileName
                val sourceUrl = DownloadStarter2.sources[this@HlsDownloadJob.taskUrl]
                source = sourceUrl ?: ""
                sourceId = path.element
                createTime = 0L
                updateTime = 0L
                priority = 0
                rank = 0
                owner = request?.owner
            }
        }

        // The resume path needs both the media file named by the task title and m3u8.list. The
        // audio and subtitle lists are optional, and each adds its own job.
        if (File(path.element!!, task.element!!.title).exists() && m3u8File.exists()) {
            val settings = info.element!!
            settings.createTime = 0L
            settings.updateTime = 0L
            settings.rank = 0
            BrowserDB.getInstance().getM3u8DownloadDao().insert(info.element!!)
            // Counted before the launch, once per job, so the count already includes the job when
            // it starts running.
            manager.pendingPlaylists++
            AppScope.appScope.launch {
                // info and task are passed as the Ref holders themselves, so every launched job
                // shares this run's objects.
                M3u8ListJob(manager, info, task).run()
            }
            if (audioFile.exists()) {
                manager.pendingPlaylists++
                AppScope.appScope.launch {
                    AudioListJob(manager, info, task).run()
                }
            }

            if (subtitleFile.exists()) {
                manager.pendingPlaylists++
                AppScope.appScope.launch {
                    SubtitleListJob(manager, info, task).run()
                }
            }
        } else {
            val settings = info.element!!
            settings.createTime = 0L
            settings.updateTime = 0L
            settings.priority = 0
            settings.rank = 0
            val mediaItem = task.element!!
            mediaItem.priority = 0
            mediaItem.quality = 0
            BrowserDB.getInstance().getDownloadDao().insert(mediaItem)
            BrowserDB.getInstance().getM3u8DownloadDao().insert(settings)
            val taskDao = BrowserDB.getInstance().getDownloadDao()
            // DownloadQuery runs with code 1 and then code 6 on the same name and title. The
            // results go into the task's type and the settings' version.
            mediaItem.type = performBlocking(taskDao.database, true, false, DownloadQuery(mediaItem.name, mediaItem.title, 1)) as Int
            val infoDao = BrowserDB.getInstance().getM3u8DownloadDao()
            settings.version = performBlocking(infoDao.database, true, false, DownloadQuery(mediaItem.name, mediaItem.title, 6)) as Int
            val folderPath = path.element!!
            // With no playlist url, the two saved rows stay and nothing is downloaded.
            val summaryUrl = settings.summary ?: return
            // A remote playlist is not read here. Both rows are deleted and the download is
            // started again from the url, passing settings.subtitle (the file name when the row
            // was created here).
            if (!summaryUrl.startsWith("file://")) {
                val removeDao = BrowserDB.getInstance().getM3u8DownloadDao()
                removeDao.delete(settings)
                BrowserDB.getInstance().getDownloadDao().delete(mediaItem)
                DownloadService.startHlsDownload(summaryUrl, settings.subtitle ?: "", true)
            } else {
                val summaryFile = File(summaryUrl.replace("file://", ""))

                if (summaryFile.exists()) {
                    val lines = summaryFile.readLines()

                    val tsFiles = ArrayList<String>()
                    var totalDuration = 0.0

                    for (line in lines) {
                        // Every non-empty line that does not start with # is a URI entry, either a
                        // segment or a variant playlist.
                        if (!line.startsWith("#") && line.length != 0) {
                            tsFiles.add(line)
                            continue
                        }
                        if (line.startsWith("#EXTINF:")) {
                            val durationStr = line.replace("#EXTINF:", "").substringBefore(",")
                            // Text from the first comma on and any non-numeric text are dropped. For example,
                            // "#EXTINF:10.0,intro" becomes 10.0, and entries of 10, 10 and 4.5 sum
                            // to 24.5.
                            totalDuration = (Regex("[^0-9.]").replace(durationStr, "").toDoubleOrNull() ?: 0.0) + totalDuration
                        }
                    }

                    if (totalDuration > 0.0) {
                        // Stored in milliseconds, e.g. 24.5 s becomes 24500. A zero total leaves
                        // lastSynced unchanged.
                        settings.lastSynced = (1000 * totalDuration).toLong()
                    }

                    val audioUri = Ref.ObjectRef<String?>()
                    val subtitleUri = Ref.ObjectRef<String?>()
                    if (tsFiles.size > 0) {
                        val firstEntry = tsFiles.get(0)
                        val temp = firstEntry.lowercase(Locale.getDefault())
                        // Only the first URI entry is checked. If it names an .m3u8 file, in any
                        // letter case, the playlist is handled as a master playlist.
                        if (temp.contains(".m3u8")) {
                            // The rewritten master playlist is written over the file named by the
                            // task title in the task folder.
                            val localPlaylistFile = File(folderPath, mediaItem.title)
                            try {
                                val fw: Writer = FileWriter(localPlaylistFile)
                                for (i in lines) {
                                    var stringbuilder = i
                                    if (!stringbuilder.startsWith("#") && stringbuilder.length > 0) {
                                        // Every variant URI is replaced by the same local name, so
                                        // all variants point at one local playlist.
                                        stringbuilder = "localPlayList.m3u8"
                                    } else if (stringbuilder.startsWith("#EXT-X-MEDIA")) {
                                        if (stringbuilder.contains("TYPE=AUDIO")) {
                                            // The attribute list is split on commas and rebuilt
                                            // with only the URI changed, e.g.
                                            // TYPE=AUDIO,GROUP-ID="a",URI="a/i.m3u8" becomes
                                            // TYPE=AUDIO,GROUP-ID="a",URI="audio.m3u8", and
                                            // audioUri gets a/i.m3u8 without quotes. A later audio
                                            // entry overwrites the captured uri.
                                            val contentSplit = stringbuilder.replace("#EXT-X-MEDIA:", "").split(",")
                                            val stringBuilder = StringBuilder("#EXT-X-MEDIA:")
                                            if (contentSplit.size > 0) {
                                                for (s in contentSplit) {
                                                    if (s.startsWith("URI", true)) {
                                                        val uri = s.replace("URI=", "", true)
                                                        stringBuilder.append("URI=\"audio.m3u8\"")
                                                        stringBuilder.append(",")
                                                        audioUri.element = uri.replace("\"", "")
                                                        continue
                                                    }
                                                    stringBuilder.append(s)
                                                    stringBuilder.append(",")
                                                }
                                                // Drops the trailing comma added after the last
                                                // attribute.
                                                stringbuilder = stringBuilder.substring(0, stringBuilder.length - 1)
                                            }
                                        } else if (stringbuilder.contains("TYPE=SUBTITLES")) {
                                            // Same rewrite as for audio, with subtitle.m3u8 as the
                                            // local name and the original URI kept in subtitleUri.
                                            val contentSplit = stringbuilder.replace("#EXT-X-MEDIA:", "").split(",")
                                            val stringBuilder = StringBuilder("#EXT-X-MEDIA:")
                                            if (contentSplit.size > 0) {
                                                for (s in contentSplit) {
                                                    if (s.startsWith("URI", true)) {
                                                        val uri = s.replace("URI=", "", true)
                                                        stringBuilder.append("URI=\"subtitle.m3u8\"")
                                                        stringBuilder.append(",")
                                                        subtitleUri.element = uri.replace("\"", "")
                                                        continue
                                                    }
                                                    stringBuilder.append(s)
                                                    stringBuilder.append(",")
                                                }
                                                stringbuilder = stringBuilder.substring(0, stringBuilder.length - 1)
                                            }
                                        }
                                    }

                                    fw.write("$stringbuilder\n")
                                }

                                fw.close()
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(AppContextHolder.getContext(), R.string.dl_playlist_write_failed, Toast.LENGTH_SHORT).show()
                                }
                                // After a write failure, no playlist task is started.
                                return
                            }

                            // Only the first variant URI is downloaded, through LocalPlaylistTask.
                            val variantUrl = tsFiles.get(0)
                            if (audioUri.element != null) {
                                manager.pendingPlaylists++
                                AppScope.appScope.launch {
                                    // The cast is unchecked; element was checked to be non-null
                                    // just above.
                                    AudioPlaylistTask(manager, folderPath, settings, audioUri as Ref.ObjectRef<String>, mediaItem).execute()
                                }
                            }

                            if (subtitleUri.element != null) {
                                manager.pendingPlaylists++
                                AppScope.appScope.launch {
                                    SubtitlePlaylistTask(manager, folderPath, settings, subtitleUri as Ref.ObjectRef<String>, mediaItem).execute()
                                }
                            }

                            manager.pendingPlaylists++
                            AppScope.appScope.launch {
                                LocalPlaylistTask(manager, folderPath, settings, variantUrl, mediaItem).execute()
                            }
                            return
                        }
                    }

                    // Reached for a media playlist, or for one with no URI entries. The work list
                    // name, the segment extension and the local playlist name are passed on.
                    manager.parsePlaylist(
                        folderPath,
                        summaryUrl,
                        mediaItem,
                        settings,
                        "m3u8.list",
                        ".ts",
                        "localPlayList.m3u8"
                    )
                } else {
                    // A missing local playlist file only shows a message; the rows saved above
                    // remain.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(AppContextHolder.getContext(), R.string.dl_playlist_missing, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
