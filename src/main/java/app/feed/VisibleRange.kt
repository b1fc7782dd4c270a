/*
 * Stores the last visible first and last positions and the callback.
 */
package app.feed

class VisibleRange(
    val callback: VisibleRangeCallback
) {
    var firstVisible: Int = 0
    var lastVisible: Int = 0
}
