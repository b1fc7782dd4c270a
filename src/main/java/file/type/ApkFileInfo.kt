/*
 * A FileInfo subclass for APK files; extensions lists their dotless suffix.
 */
package file.type

/**
 * 安装包扩展分类
 */
class ApkFileInfo : FileInfo() {
    companion object {
        /** APK文件扩展名 */
        val extensions = setOf("apk")
    }
}
