package app.data

import file.type.ApkFileInfo
import file.type.ArchiveExtensions
import file.type.AudioExtensions
import file.type.DocumentExtensions
import file.type.FileCategory
import file.type.FileInfo
import file.type.ImageExtensions
import file.type.VideoExtensions
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object DatabaseUtils {
    /** An empty entry of the FileInfo subclass that tells a file of this kind. */
    @JvmStatic
    fun findFileInfo(fileType: FileCategory): FileInfo = when (fileType) {
        FileCategory.VIDEO -> VideoExtensions()
        FileCategory.IMG -> ImageExtensions()
        FileCategory.AUDIO -> AudioExtensions()
        FileCategory.DOC -> DocumentExtensions()
        FileCategory.ZIP -> ArchiveExtensions()
        FileCategory.APK -> ApkFileInfo()
        else -> FileInfo()
    }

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
