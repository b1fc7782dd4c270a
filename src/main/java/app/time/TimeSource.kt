package app.time

/** The wall clock that a new bookmark row is stamped with. */
object TimeSource {
    fun currentTime(): Long = System.currentTimeMillis()
}
