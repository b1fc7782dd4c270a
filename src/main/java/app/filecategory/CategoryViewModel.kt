package app.filecategory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The file lists' view model: files holds the last loaded list (recent files for the files tab),
 * refreshCount grows when a load brings the same list again, and newFileCount counts the files
 * that appeared since the previous load.
 */
class CategoryViewModel : ViewModel() {
    val files = MutableLiveData<ArrayList<Any?>>()
    val refreshCount = MutableLiveData(0)
    var newFileCount = 0

    /** The category screen's load status: it changes when a load brings the same list again. */
    val status: MutableLiveData<Int>
        get() = refreshCount

    /** Loads the recent files; without scanCache the storage index is scanned again first. */
    fun load(scanCache: Boolean) {
        viewModelScope.launch { ScanFilesTask(scanCache, this@CategoryViewModel)(this) }
    }
}
