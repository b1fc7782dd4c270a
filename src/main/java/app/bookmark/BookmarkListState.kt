package app.bookmark

/**
 * One snapshot for the observer; isSearching drives delete mode.
 */
data class BookmarkListState(
    val bookmarks: List<BookmarkItem>,
    val isSearching : Boolean
)
