package app.weather

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * View model of the weather screen: the report's parts, the alerts and the background list, each
 * filled by LoadWeatherAction from the cache or the server.
 */
class FolderListItem : ViewModel() {
    /** Held through one load, so overlapping loads run one at a time. */
    val lock = Mutex()

    /** The running load; a report is saved only while it is live. */
    var deferred: Job? = null

    val currentLive = MutableLiveData<Any?>()
    val daysLive = MutableLiveData<Any?>()
    val hoursLive = MutableLiveData<Any?>()
    val locationLive = MutableLiveData<Any?>()
    val detailsLive = MutableLiveData<Any?>()
    val alertsLive = MutableLiveData<Any?>()
    val backgroundLive = MutableLiveData<Any?>()

    val currentWeather: MutableLiveData<Any?>
        get() = currentLive

    val backgroundConfig: MutableLiveData<Any?>
        get() = backgroundLive

    fun loadWeather() {
        deferred = viewModelScope.launch { LoadWeatherAction(this@FolderListItem).load() }
    }
}
