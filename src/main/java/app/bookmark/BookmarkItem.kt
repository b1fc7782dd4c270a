package app.bookmark

import app.browser.WebHistory

/**
 * isSelected and isExpanded are mutable so rows toggle in place.
 */
data class BookmarkItem(
    val bookmark: WebHistory,
    val isHeader: Boolean = false,
    var isSelected: Boolean = false,
    val isPinned: Boolean = false,
    var isExpanded: Boolean = false,
    val viewType: Int = 0
)
