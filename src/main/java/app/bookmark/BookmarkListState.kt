/*
 * Pairs a list of WebHistory bookmarks with an isSearching flag.
 */
package app.bookmark

import app.browser.WebHistory

data class BookmarkListState(
    val bookmarks: List<WebHistory>,
    val isSearching : Boolean
)
