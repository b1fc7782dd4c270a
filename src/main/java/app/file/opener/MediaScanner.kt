package app.file.opener

import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import app.browser.MediaItem2
import app.data.DatabaseUtils
import app.event.EventBus
import app.launch.KeyValueStore
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.db.BrowserDB
import file.type.ApkFileInfo
import file.type.ArchiveExtensions
import file.type.AudioExtensions
import file.type.DocumentExtensions
import file.type.FileCategory
import file.type.FileInfo
import file.type.ImageExtensions
import file.type.VideoExtensions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * Index of the files on shared storage that the file lists show, kept in table FileData. A scan
 * asks MediaStore for the files of the known extensions and lists the public folders of shared
 * storage (Download, DCIM, Pictures, Movies, Music, Documents) for those MediaStore has not
 * indexed yet. Each scan replaces the table, sets KEY_HAS_FILE_CACHE and posts
 * [SCAN_DONE] on the event bus.
 */
object MediaScanner {

    /** Key of the event bus channel that gets true after each finished scan. */
    const val SCAN_DONE = "MediaScanner.scanDone"

    /** True while a scan runs. */
    @Volatile
    @JvmField
    var isRun = false

    /** Set by MediaScanListener once the system scanner has reported a path. */
    @Volatile
    @JvmField
    var enabled = false

    /** Every extension the index keeps, in category order. */
    val mediaExtensions: LinkedHashSet<String> = LinkedHashSet<String>().apply {
        addAll(VideoExtensions.videos)
        addAll(ImageExtensions.images)
        addAll(AudioExtensions.allAudio)
        addAll(DocumentExtensions.allDocuments)
        addAll(ArchiveExtensions.archives)
        addAll(ApkFileInfo.extensions)
    }

    val supportedExtensions: List<String>
        get() = mediaExtensions.toList()

    private val publicFolders = arrayOf(
        Environment.DIRECTORY_DOWNLOADS,
        Environment.DIRECTORY_DCIM,
        Environment.DIRECTORY_PICTURES,
        Environment.DIRECTORY_MOVIES,
        Environment.DIRECTORY_MUSIC,
        Environment.DIRECTORY_DOCUMENTS
    )

    /** Asks the system's media scanner to scan paths again (the folder of a deleted video). */
    fun scanPaths(paths: Array<String?>) {
        MediaScannerConnection.scanFile(AppContextHolder.getApplication(), paths, null, null)
    }

    /** The category a file of extension ext belongs to. */
    fun categoryOf(ext: String): FileCategory {
        val e = ext.lowercase(Locale.ROOT)
        return when {
            VideoExtensions.videos.contains(e) -> FileCategory.VIDEO
            ImageExtensions.images.contains(e) -> FileCategory.IMG
            AudioExtensions.allAudio.contains(e) -> FileCategory.AUDIO
            DocumentExtensions.allDocuments.contains(e) -> FileCategory.DOC
            ArchiveExtensions.archives.contains(e) -> FileCategory.ZIP
            ApkFileInfo.extensions.contains(e) -> FileCategory.APK
            else -> FileCategory.UNDEFINE
        }
    }

    /** Scans shared storage again and replaces table FileData with what it found. */
    suspend fun refreshMediaIndex() {
        withContext(Dispatchers.IO) {
            isRun = true
            try {
                val found = LinkedHashMap<String, MediaItem2>()
                queryMediaStore(found)
                for (folder in publicFolders) {
                    listFolder(Environment.getExternalStoragePublicDirectory(folder), found, 0)
                }
                BrowserDB.getInstance().getServiceHolder().replaceAll(ArrayList(found.values))
                KeyValueStore.putValue(true, "KEY_HAS_FILE_CACHE")
            } finally {
                isRun = false
            }
        }
        EventBus.get(SCAN_DONE).post(true)
    }

    private fun queryMediaStore(found: MutableMap<String, MediaItem2>) {
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.SIZE
        )
        try {
            AppContextHolder.appContext().contentResolver.query(
                MediaStore.Files.getContentUri("external"), projection, null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val path = cursor.getString(1) ?: continue
                    val fileExt = path.substringAfterLast('.', "").lowercase(Locale.ROOT)
                    if (!mediaExtensions.contains(fileExt)) continue
                    found[path] = MediaItem2().apply {
                        mediaId = cursor.getLong(0)
                        displayName = cursor.getString(2) ?: File(path).name
                        dateModifiedInSeconds = cursor.getLong(3)
                        data = path
                        size = cursor.getLong(4)
                        ext = fileExt
                        category = categoryOf(fileExt)
                    }
                }
            }
        } catch (e: Throwable) {
            // No media provider, or no permission to read it: the folder listing still runs.
            e.printStackTrace()
        }
    }

    private fun listFolder(dir: File, found: MutableMap<String, MediaItem2>, depth: Int) {
        if (depth > 8) return
        val children = dir.listFiles() ?: return
        for (child in children) {
            if (child.name.startsWith(".")) continue
            if (child.isDirectory) {
                listFolder(child, found, depth + 1)
                continue
            }
            val path = child.absolutePath
            if (found.containsKey(path)) continue
            val fileExt = child.extension.lowercase(Locale.ROOT)
            if (!mediaExtensions.contains(fileExt)) continue
            found[path] = MediaItem2().apply {
                displayName = child.name
                dateModifiedInSeconds = child.lastModified() / 1000
                data = path
                size = child.length()
                ext = fileExt
                category = categoryOf(fileExt)
            }
        }
    }

    /** The list item of a FileData row: a FileInfo of the subclass its extension belongs to. */
    fun toMediaItem(fileData: MediaItem2): FileInfo {
        val info = DatabaseUtils.findFileInfo(categoryOf(fileData.ext))
        info.path = fileData.data
        info.name = fileData.displayName
        info.ext = fileData.ext
        info.size = fileData.size
        info.duration = fileData.duration
        info.dateModifiedInSeconds = fileData.dateModifiedInSeconds
        info.mediaId = fileData.mediaId
        return info
    }

    /**
     * Bytes taken by the indexed files that still exist: images, videos, audio, documents,
     * archives and APKs, in that order.
     */
    fun sizeByCategory(): List<Long> {
        val dao = BrowserDB.getInstance().getServiceHolder()
        return listOf(
            ImageExtensions.images, VideoExtensions.videos, AudioExtensions.allAudio,
            DocumentExtensions.allDocuments, ArchiveExtensions.archives, ApkFileInfo.extensions
        ).map { exts -> dao.getByExtensions(exts).filter { File(it.data).exists() }.sumOf { it.size } }
    }
}
