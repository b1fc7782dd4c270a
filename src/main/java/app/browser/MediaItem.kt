package app.browser

import java.io.Serializable

/**
 * Serializable, so every non-transient field must also be serializable; a non-null source that is
 * not would make serialization throw NotSerializableException.
 */
class MediaItem : TypedValue2, Playable, Serializable {
    var mRowId: Long = 0L
    private var name: String = ""
    private var title: String = ""
    private var url: String = ""
    private var iconUrl: String = ""
    private var description: String = ""
    /**
     * Stays -1 until setDuration is called.
     */
    private var duration: Long = -1L
    private var artist: String = ""
    var album: String = ""
    var size: Long = 0L
    var fileSize: Long = 0L
    var modifiedTime: Long = 0L
    var lastPlayTime: Long = 0L
    var quality: Int = 3
    var source: BrowserSettings? = null
    var viewPos: Int = 0
    var version: Int = -1
    var priority: Int = 0

    override fun getType(): Int {
        // Always 1 for this type.
        return 1
    }

    override fun setPlayPosition(position: Long) {
        mRowId = position
    }

    override fun getPlayPosition(): Long {
        return mRowId
    }

    override fun getTitle(): String {
        return url
    }

    /**
     * set artist
     */
    fun setArtist(artist: String) {
        this.artist = artist
    }

    /**
     * set Title
     */
    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * set Url
     */
    fun setUrl(url: String) {
        this.url = url
    }

    /**
     * set IconUrl
     */
    fun setIconUrl(iconUrl: String) {
        this.iconUrl = iconUrl
    }

    /**
     * set Description
     */
    fun setDescription(description: String) {
        this.description = description
    }

    /**
     * set Name
     */
    fun setName(name: String) {
        this.name = name
    }

    override fun setDuration(duration: Long) {
        this.duration = duration
    }
}
