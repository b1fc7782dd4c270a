/*
 * Picks a drawable by testing the lowercased extension against each category's extension set in
 * turn, with a generic icon when none matches.
 */
package app.icon

import com.ixvoro.quick.browser.R
import file.type.ApkFileInfo
import file.type.ArchiveExtensions
import file.type.AudioExtensions
import file.type.DocumentExtensions
import file.type.ImageExtensions
import file.type.VideoExtensions
import java.util.Locale

/** The icon drawn for a file of extension ext (without the dot) where no thumbnail is loaded. */
fun iconRes(ext: String): Int {
    // Locale.ROOT makes "JPG" match like "jpg" whatever the device language.
    val e = ext.lowercase(Locale.ROOT)
    // The first matching set wins, so an extension found in two sets gets the earlier one's icon.
    return when {
        ImageExtensions.images.contains(e) -> R.drawable.ic_file_image
        VideoExtensions.videos.contains(e) -> R.drawable.ic_file_video
        AudioExtensions.allAudio.contains(e) -> R.drawable.ic_file_audio
        DocumentExtensions.allDocuments.contains(e) -> R.drawable.ic_file_doc
        ArchiveExtensions.archives.contains(e) -> R.drawable.ic_file_zip
        ApkFileInfo.extensions.contains(e) -> R.drawable.ic_file_apk
        else -> R.drawable.ic_file_other
    }
}
