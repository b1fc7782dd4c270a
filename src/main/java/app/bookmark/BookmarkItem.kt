package app.bookmark

import app.browser.WebHistory

/**
 * isChecked and isExpanded are mutable so rows toggle in place.
 */
data class BookmarkItem(
    val bookmark: WebHistory,
    val isHeader: Boolean = false,
    var isChecked: Boolean = false,
    val isPinned: Boolean = false,
    var isExpanded: Boolean = false,
    val viewType: Int = 0
)
