package app.shorts

/**
 * States the web page player reports through onPlayerStateChange, by their ids.
 */
enum class YtPlayerState(val id: Int) {
    UNSTARTED(-1),
    ENDED(0),
    PLAYING(1),
    PAUSED(2),
    BUFFERING(3),
    CUED(5);

    companion object {
        /** States in which no picture is playing yet, so the cover stays up. */
        val stableIds = setOf(UNSTARTED.id, CUED.id)
    }
}
