package file.type

/**
 * 压缩包扩展分类
 */
class ArchiveExtensions : FileInfo() {
    companion object {
        /** 压缩文件扩展名 */
        val archives = setOf("zip", "rar", "7z")
        /** The name the player's share uses. */
        val extensions get() = archives
        /** ZIP压缩文件扩展名 */
        val zip = setOf("zip")
        /** RAR压缩文件扩展名 */
        val rar = setOf("rar")
        /** 7Z压缩文件扩展名 */
        val sevenZip = setOf("7z")

    }
}
