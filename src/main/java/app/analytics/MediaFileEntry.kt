package app.analytics

import app.browser.MediaItem2
import app.launch.AppScope
import file.type.FileCategory
import file.type.VideoExtensions
import files.FileUtils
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
        val ext = FileUtils.getExtension(file).lowercase(Locale.ROOT)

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
                dateModified = System.currentTimeMillis()
            }
        }

        // The coroutine is launched for every entry, including non-videos, where the shared ref is
        // still null.
        AppScope.appScope.launch(block = MediaScanCoroutine(this@MediaFileEntry, mediaItem))
    }

}
