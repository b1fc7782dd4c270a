/*
 * Holds one media row's columns as mutable fields. Through Playable, getTitle returns data, and
 * the playback position is read and written as lastPlay.
 */
package app.browser

import file.type.FileCategory

class MediaItem2 : TypedValue2, Playable {
    var id: Long = 0L
    var mediaId: Long? = null
    var displayName = ""
    var dateModifiedInSeconds = 0L
    var data = ""
    var size = 0L
    var ext = ""
    var category = FileCategory.UNDEFINE

    /**
     * Starts at -1 until setDuration or a query assigns it.
     */
    @JvmField
    var duration: Long = -1
    var played: Long = 0
    var lastPlay: Long = 0

    override fun getType(): Int {
        return 0
    }

    override fun getTitle(): String {
        return data
    }

    override fun getPosition(): Long {
        return lastPlay
    }

    override fun setPosition(time: Long) {
        lastPlay = time
    }

    override fun setDuration(time: Long) {
        duration = time
    }

}
