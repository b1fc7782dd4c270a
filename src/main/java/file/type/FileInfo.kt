package file.type

import app.browser.TypedValue2
import java.io.Serializable

/**
 * A local file as the file lists show it: its path, display name, extension (without the dot),
 * size in bytes, duration in milliseconds (-1 or 0 when unknown) and modification time. The
 * subclasses (ImageExtensions, VideoExtensions, AudioExtensions, DocumentExtensions,
 * ArchiveExtensions, ApkFileInfo) tell the kind of file; a plain FileInfo is any other file.
 * In the files tab list it is a row of type 1.
 */
open class FileInfo : TypedValue2, Serializable {
    var path: String = ""
    var name: String = ""
    var ext: String = ""
    var size: Long = 0L
    var duration: Long = -1L
    var dateModifiedInSeconds: Long = 0L
    var mediaId: Long? = null

    /** The same extension, as the adapters name it. */
    val extension: String
        get() = ext

    var suffixName: String
        get() = ext
        set(value) {
            ext = value
        }

    override fun getType(): Int = 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileInfo || other.javaClass != javaClass) return false
        return path == other.path && name == other.name && size == other.size &&
            duration == other.duration && dateModifiedInSeconds == other.dateModifiedInSeconds
    }

    override fun hashCode(): Int = path.hashCode()
}
