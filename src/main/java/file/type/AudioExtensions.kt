package file.type

/**
 * 音频扩展分类
 */
class AudioExtensions : FileInfo() {
    companion object {
        /** MP3音频文件扩展名 */
        val mp3 = setOf("mp3")
        /** WAV音频文件扩展名 */
        val wav = setOf("wav")
        /** 其它音频文件扩展名 */
        val otherAudio = setOf("aac", "ape", "cda", "mid", "wma", "rm", "ogg", "flac", "vqf")
        /** 所有音频文件扩展名 */
        val allAudio = mp3 + wav + otherAudio
        /** The name the player's share uses. */
        val extensions get() = allAudio

    }
}
