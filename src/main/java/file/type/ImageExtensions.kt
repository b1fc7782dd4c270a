package file.type

/**
 * 图片扩展名分类
 */
class ImageExtensions : FileInfo() {
    companion object {
        /** 图片文件扩展名 */
        val images = setOf("jpg", "jpeg", "gif", "png", "webp", "bmp")
        /** The name the player's share uses. */
        val extensions get() = images

    }
}
