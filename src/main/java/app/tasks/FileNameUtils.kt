package app.tasks

import app.icon.iconRes

/** File-name helpers of the download screens. */
object FileNameUtils {
    /** The icon drawn for a download of extension ext where no thumbnail is loaded. */
    @JvmStatic
    fun getFileIcon(ext: String): Int = iconRes(ext)

    /** Checks the name taken from a detected stream's URL (the resolver goes on only with one). */
    @JvmStatic
    fun register(fileName: String?): String = requireNotNull(fileName) { "getFileNameFromUrl(...)" }
}
