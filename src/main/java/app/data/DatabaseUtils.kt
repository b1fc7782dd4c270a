package app.data

import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object DatabaseUtils {
    /**
     * Writes file into zip under prefix (a folder with all its files, recursively); true when
     * everything was written.
     */
    @JvmStatic
    fun addToZip(zip: ZipOutputStream, file: File, prefix: String): Boolean {
        return try {
            if (file.isDirectory) {
                val children = file.listFiles() ?: return false
                children.all { addToZip(zip, it, prefix + file.name + "/") }
            } else {
                zip.putNextEntry(ZipEntry(prefix + file.name))
                FileInputStream(file).use { it.copyTo(zip) }
                zip.closeEntry()
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
