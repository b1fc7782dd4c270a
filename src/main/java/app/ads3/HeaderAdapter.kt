package app.ads3

/**
 * The start state of an ad network (BaseAdapter.state): not started, starting, started, failed.
 */
enum class HeaderAdapter {
    NONE,
    INITIALIZING,
    SUCCEED,
    FAILED
}
