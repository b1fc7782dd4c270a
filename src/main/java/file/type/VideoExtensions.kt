package file.type

/**
 * 视频扩展分类
 */
class VideoExtensions : FileInfo() {
    companion object {
        /** 视频文件扩展名 */
        val videos = setOf("mp4", "3gp", "avi", "wmv", "mov", "m4v", "mkv", "m3u8", "ts", "webm")
        /** The name the player's share uses. */
        val extensions get() = videos

    }
}
