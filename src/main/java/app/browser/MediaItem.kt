/*
 * Holds one playable media entry as mutable public fields and is Serializable, so it can be passed
 * whole. The Playable overrides keep the position in mRowId, apart from the rowId field, and
 * report url as the title.
 */
package app.browser

import java.io.Serializable

class MediaItem : TypedValue2, Playable, Serializable {
    var mRowId: Long = 0L
    // download_data row id, and its lastplay column
    @JvmField var type: Int = 0
    @JvmField var rowId: Long = 0L
    @JvmField var name: String = ""
    @JvmField var title: String = ""
    @JvmField var url: String = ""
    @JvmField var iconUrl: String = ""
    @JvmField var description: String = ""
    /**
     * Starts at -1 until setDuration or a direct assignment supplies a value.
     */
    @JvmField var duration: Long = -1L
    @JvmField var artist: String = ""
    @JvmField var album: String? = ""
    @JvmField var size: Long = 0L
    @JvmField var fileSize: Long = 0L
    @JvmField var modifiedTime: Long = 0L
    @JvmField var lastPlayTime: Long = 0L
    @JvmField var quality: Int = 3
    var source: BrowserSettings? = null
    var viewPos: Int = 0
    @JvmField var version: Int = -1
    @JvmField var priority: Int = 0

    /**
     * Always returns 1, whatever the type field holds.
     */
    override fun getType(): Int {
        return 1
    }

    /**
     * Writes mRowId, not the rowId field.
     */
    override fun setPosition(position: Long) {
        mRowId = position
    }

    override fun getPosition(): Long {
        return mRowId
    }

    /**
     * Returns url, not the title field that setTitle writes.
     */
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
