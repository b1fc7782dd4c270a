package app.launch

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes [liveData] from construction until [close]; hand it to ViewModel.addCloseable so the
 * observer goes with the ViewModel.
 */
class ObserverCloseable<T>(private val liveData: LiveData<T>, private val observer: Observer<in T>) :
    AutoCloseable {

    init {
        liveData.observeForever(observer)
    }

    override fun close() {
        liveData.removeObserver(observer)
    }
}
