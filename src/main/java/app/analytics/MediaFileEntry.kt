package app.analytics

import app.browser.MediaItem2
import app.launch.AppScope
import file.type.FileCategory
import file.type.VideoExtensions
import app.launch.getFileExtension
import com.ixvoro.quick.browser.db.BrowserDB
import java.io.File
import java.io.Serializable
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class MediaFileEntry(
    val url: String,
    val name: String,
    val path: String,
    val convertName: String
) : Serializable {

    init {
        val file = File(path)
        // Lowercasing with Locale.ROOT keeps the extension lookup independent of the device
        // locale, so "MP4" matches under a Turkish locale too.
        val ext = getFileExtension(file.name).lowercase(Locale.ROOT)

        // Shared with the coroutine below; stays null for files that are not videos
        val mediaItem = Ref.ObjectRef<MediaItem2?>()

        if (VideoExtensions.videos.contains(ext)) {
            mediaItem.element = MediaItem2().apply {
                mediaId = null
                this.ext = ext
                category = FileCategory.VIDEO
                data = path
                displayName = convertName
                // File.length() returns 0 when the path does not exist, so a missing file still
                // produces an item with size 0.
                size = file.length()
                dateModifiedInSeconds = System.currentTimeMillis() / 1000
            }
        }

        // The coroutine is launched for every entry, including non-videos, where the shared ref is
        // still null.
        // The finished video joins the FileData table (the files tab) under its path.
        AppScope.appScope.launch {
            mediaItem.element?.let { item ->
                if (BrowserDB.getInstance().getServiceHolder().queryByPath(item.data) == null) {
                    BrowserDB.getInstance().getServiceHolder().updateRecord(item)
                }
            }
        }
    }

}
