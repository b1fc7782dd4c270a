package app.feed

/**
 * Receives the adapter positions that are visible after a scroll, first to last.
 */
interface VisibleRangeCallback {
    fun onVisibleRangeChanged(positions: List<Int>)
}
