/*
 * Bookmark rows are read from the DAO on the IO dispatcher and published as BookmarkListState. Its
 * boolean is true only for search results. loadFolder and setSearchQuery share searchJob: each
 * cancels the job already stored there and then stores its own launch.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.performBlocking
import app.bookmark.BookmarkListState
import app.browser.DatabaseQuery
import app.startup2.StartupManager
import app.browser.WebHistory
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Rows of the bookmarks page: one folder's rows from BrowserDB, or the bookmarks that match a search. */
class BookmarkSearchViewModel : ViewModel() {
    private val _state = MutableLiveData<BookmarkListState>()
    val state: LiveData<BookmarkListState> get() = _state
    var searchJob: Job? = null

    fun loadFolder(folderId: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // The block runs off the main thread, so the state is set with postValue.
            _state.postValue(BookmarkListState(BrowserDB.getInstance().getBookmarkDao().getBookmarks(folderId), false))
        }
    }

    /** Blank text leaves the search (the caller reloads its folder). */
    fun setSearchQuery(text: String) {
        // Blank text returns at once: the running job is not cancelled and no state is posted.
        if (text.isBlank()) return
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            _state.postValue(BookmarkListState(BrowserDB.getInstance().getBookmarkDao().search(text), true))
        }
    }

    suspend fun deleteBookmarks(bookmarks: List<WebHistory>) = withContext(Dispatchers.IO) {
        BrowserDB.getInstance().getBookmarkDao().delete(bookmarks)
    }

    /** Removes every bookmark and folder of the current user. */
    fun clearBookmarks() {
        viewModelScope.launch(Dispatchers.IO) {
            val dao = BrowserDB.getInstance().getBookmarkDao()
            val delete = DatabaseQuery(StartupManager.getEnterRespId(), 0)
            // The delete runs as a writing transaction on the DAO's database. When it has
            // finished, an empty folder list (not a search) is posted.
            performBlocking(dao.database, false, true) { delete(it) }
            _state.postValue(BookmarkListState(emptyList(), false))
        }
    }

    companion object {
        /**
         * Forwards to loadFolder, so it has the same cancel-then-launch behaviour.
         */
        fun loadBookmarks(viewModel: BookmarkSearchViewModel, folderId: String) = viewModel.loadFolder(folderId)
    }
}
