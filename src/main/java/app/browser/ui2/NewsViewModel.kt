package app.browser.ui2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialog2.EventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The today-in-history list's view model: the rows so far (newsLiveData), a load running
 * (loadingFlag), the first load running (resultFlag), more pages to come (errorLiveData), the
 * paging token (query) and the count of events listed (position).
 */
class NewsViewModel : ViewModel() {
    var query: String? = null
    var position = 0
    val newsLiveData = MutableLiveData<List<Any?>>()
    // loadingFlag starts at FALSE. resultFlag uses the no-argument constructor.
    val loadingFlag = EventLiveData<Boolean>(false)
    val resultFlag = EventLiveData<Boolean>()
    val errorLiveData = MutableLiveData<Boolean>()

    /**
     * Runs ApplyFlagCoroutine's step on the main thread. A null flag leaves loadingFlag as it
     * was.
     */
    suspend fun updateLoading(flag: Boolean?): Boolean = withContext(Dispatchers.Main) {
        if (flag != null) {
            loadingFlag.value = flag
        }
        loadingFlag.value == true
    }
}
