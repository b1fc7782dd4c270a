package app.format

import java.io.File

/** File-name helpers of the viewers. */
object FileNameFormatter {

    /** The extension of name, without the dot, or "" when it has none or name is null. */
    fun format(name: String?): String = name?.substringAfterLast('.', "") ?: ""

    /** Deletes the file at path; false when it was not there or could not be deleted. */
    fun deleteFile(path: String): Boolean = File(path).delete()
}
