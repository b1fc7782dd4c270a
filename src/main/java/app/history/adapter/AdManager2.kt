package app.history.adapter

import app.bookmark.BookmarkCallback
import app.bookmark.BookmarkFolders
import app.browser.WebHistory

/** The history row menu's bookmark insert: stores the page as a bookmark row. */
class AdManager2(
    private val viewModel: HistoryViewModel,
    private val entry: WebHistory,
    private val callback: BookmarkCallback
) {
    fun run() {
        BookmarkFolders.addItem(entry)
    }
}
