package app.bookmark.vm

import app.browser.WebHistory
import app.viewmodel.BookmarkSearchViewModel
import kotlinx.coroutines.CoroutineScope

/** The bookmarks page's confirmed delete of the selected rows (LambdaAction kind 8): removes them from BrowserDB. */
class SaveBookmarksTask(
    private val viewModel: BookmarkSearchViewModel,
    private val bookmarks: List<WebHistory>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.deleteBookmarks(bookmarks)
    }
}
