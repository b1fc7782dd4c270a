package app.tasks

import app.file.opener.MediaScanner
import app.format.FileNameFormatter
import file.type.FileCategory

/** File-name helpers of the file opener. */
object FileNameUtils {

    /** The extension of name, without the dot ("" when it has none). */
    fun getSuffix(name: String): String = FileNameFormatter.format(name)

    /** The kind of file a suffix names: a folder when isFolder, else by the extension lists. */
    fun buildPath(suffix: String, isFolder: Boolean): FileCategory =
        if (isFolder) FileCategory.FOLDER else MediaScanner.categoryOf(suffix)
}
