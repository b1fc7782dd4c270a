/*
 * Runs the history page's database work on Dispatchers.IO in viewModelScope and hands results back
 * with postValue, since a worker thread can't set LiveData directly. Each query or update is an
 * object run through Room's performBlocking on the history DAO's database, scoped to the
 * StartupManager.getEnterRespId user.
 */
package app.history.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.performBlocking
import app.bookmark.DeleteStatus
import app.browser.DatabaseQuery
import app.browser.FolderQuery
import app.browser.UpdateDeleteStatus
import app.browser.WebHistory
import app.browser.FormState
import app.startup2.StartupManager
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The pages of table webhistory, newest first, for the history page. */
class HistoryViewModel : ViewModel() {
    private val _entries = MutableLiveData<List<FormState>>()
    val entries: LiveData<List<FormState>> get() = _entries
    /**
     * A getter, so each use asks BrowserDB.getInstance() for the DAO again instead of keeping one.
     */
    val dao get() = BrowserDB.getInstance().getWebHistoryDao()

    fun loadInitial(refresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only rows with delete status EXIST are listed; removeEntry marks rows DELETE instead
            // of dropping them, so they leave this list on the next load.
            val query = FolderQuery(dao, StartupManager.getEnterRespId(), DeleteStatus.EXIST, false)
            @Suppress("UNCHECKED_CAST")
            _entries.postValue(performBlocking(dao.database, true, false) { query(it) } as List<FormState>)
        }
    }

    private val _loading = MutableLiveData<List<WebHistory>>()
    /** The bookmarks of the url that the row menu asked for (empty when it has none). */
    val loading: LiveData<List<WebHistory>> get() = _loading

    fun loadRecord(title: String?, url: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // listOfNotNull turns a null from findByUrl into an empty list, so observers get a
            // list either way.
            _loading.postValue(listOfNotNull(BrowserDB.getInstance().getBookmarkDao().findByUrl(url)))
        }
    }

    /** Marks one page deleted. */
    fun removeEntry(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val update = UpdateDeleteStatus(dao, DeleteStatus.DELETE, System.currentTimeMillis(), id, StartupManager.getEnterRespId())
            performBlocking(dao.database, false, true) { update(it) }
        }
    }

    /** Removes every page of the current user. */
    fun clear() {
        val delete = DatabaseQuery(StartupManager.getEnterRespId(), 11)
        // clear does not suspend and blocks its thread; ClearHistoryJob calls it inside
        // Dispatchers.IO.
        performBlocking(dao.database, false, true) { delete(it) }
    }
}
