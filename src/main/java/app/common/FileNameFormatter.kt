package app.common

import java.io.File

/** Path helpers of the feedback upload. */
object FileNameFormatter {
    /** Makes path an empty folder: what an earlier upload left there is deleted first. */
    @JvmStatic
    fun prepareDir(path: String) {
        val dir = File(path)
        dir.deleteRecursively()
        dir.mkdirs()
    }

    /** The file at path, or null for a null or blank path. */
    @JvmStatic
    fun fileOrNull(path: String?): File? = if (path.isNullOrBlank()) null else File(path)
}
