package app.tasks

import app.file.opener.MediaScanner
import app.format.FileNameFormatter
import app.icon.iconRes
import file.type.FileCategory

/** File-name helpers of the file opener and the download screens. */
object FileNameUtils {

    /** The extension of name, without the dot ("" when it has none). */
    fun getSuffix(name: String): String = FileNameFormatter.format(name)

    /** The kind of file a suffix names: a folder when isFolder, else by the extension lists. */
    fun buildPath(suffix: String, isFolder: Boolean): FileCategory =
        if (isFolder) FileCategory.FOLDER else MediaScanner.categoryOf(suffix)

    /** The icon drawn for a download of extension ext where no thumbnail is loaded. */
    @JvmStatic
    fun getFileIcon(ext: String): Int = iconRes(ext)

    /** Checks the name taken from a detected stream's URL (the resolver goes on only with one). */
    @JvmStatic
    fun register(fileName: String?): String = requireNotNull(fileName) { "getFileNameFromUrl(...)" }
}
