package app.feed

/** State of the home news feed; the home page shows its news title row only for LIST. */
enum class LoadState {
    LOADING,
    EMPTY,
    NO_NETWORK,
    LIST,
    // A news page (list page or article) loaded.
    SUCCESS
}
